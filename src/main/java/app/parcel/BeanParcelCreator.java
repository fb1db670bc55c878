/*
 * Parcelable creator that rebuilds a b_2 from a Parcel and makes b_2 arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.ironsource.sdk.g.b_2;

public final class BeanParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new b_2(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new b_2[size];
    }
}
