/*
 * Parcelable creator serving two state types, chosen once by the type passed in. Type 0 reads one
 * parcelable, insists it is null and hands back the shared SavedStateBase.EMPTY, so no new object
 * is created for it; any other type builds a DefaultSavedState from the parcel. The one-argument
 * createFromParcel passes a null loader, the ClassLoaderCreator form forwards the caller's loader,
 * and newArray returns an array of the matching type.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.view.DefaultSavedState;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int type;
    // 0 : app.state.SavedStateBase
    // otherwise : app.view.DefaultSavedState

    public SavedStateCreator(int type) {
        this.type = type;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (type){
            case 0 :
                Parcelable superState = parcel.readParcelable(null);
                // A non-null super state throws instead of being silently dropped.
                if(superState != null) throw new IllegalStateException("superState must be null");
                return SavedStateBase.EMPTY;
            default :
                return new DefaultSavedState(parcel, null);
        }
    }//end of createFromParcel()

    @Override
    public Object[] newArray(int size) {
        switch (type){
            case 0 : return new SavedStateBase[size];
            default : return new DefaultSavedState[size];
        }
    }//end of newArray()

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        switch (type){
            case 0 :
                Parcelable superState = parcel.readParcelable(loader);
                if(superState != null) throw new IllegalStateException("superState must be null");
                return SavedStateBase.EMPTY;
            default :
                return new DefaultSavedState(parcel, loader);
        }
    }//end of createFromParcel()
}
