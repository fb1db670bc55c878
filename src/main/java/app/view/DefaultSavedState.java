/*
 * A view's saved state that adds nothing to SavedStateBase; the constructor passes parcel and
 * loader straight to the base, and CREATOR is a SavedStateCreator made with 1.
 */
package app.view;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.SavedStateBase;
import app.state.SavedStateCreator;

/**
 * A view's saved state with nothing beside its super state.
 */
public class DefaultSavedState extends SavedStateBase {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator(1);

    public DefaultSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }
}
