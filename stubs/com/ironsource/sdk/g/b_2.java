// Stand-in for an IronSource SDK bean, which no registry serves: one string read from a Parcel.
package com.ironsource.sdk.g;

import android.os.Parcel;

public final class b_2 {
    public final String a;

    public b_2(Parcel parcel) {
        this.a = parcel.readString();
    }
}
