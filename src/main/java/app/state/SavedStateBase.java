/*
 * Base for saved view state that wraps the parent's Parcelable state. The shared EMPTY marker
 * means no parent state: the wrapping constructor turns EMPTY into null, and reading from a parcel
 * turns a null back into EMPTY, so a state written with nothing under it comes back holding EMPTY.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedStateBase implements Parcelable {
    public static final EmptyStateMarker EMPTY = new EmptyStateMarker();
    public static final Creator<SavedStateBase> CREATOR;
    public final Parcelable superState;

    public SavedStateBase() {
        this.superState = null;
    }

    public SavedStateBase(Parcelable superState) {
        if(superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        } else {
            // Passing EMPTY yields a null superState, while null itself is rejected above.
            this.superState = superState != EMPTY?superState:null;
        }
    }

    public SavedStateBase(Parcel parcel, ClassLoader loader) {
        Parcelable superState = parcel.readParcelable(loader);
        // A parcel holding no super state reads back as EMPTY, never as null.
        this.superState = superState != null?superState:EMPTY;
    }

    public final int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.superState, flags);
    }

    static {
        CREATOR = new SavedStateCreator(0);
    }
}
