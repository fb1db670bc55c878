/*
 * Round-trips saved states through Parcels. It covers the EMPTY sentinel, a DefaultSavedState
 * built by the type-1 creator, and the type-0 creator's refusal of a state that carries a super
 * state.
 */
package app.state;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import app.view.DefaultSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {

    private static Parcel written(SavedStateBase state) {
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds so the caller reads from the start of what was just written.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void anEmptyStateComesBackThroughBothCreators() {
        // EMPTY must come back as the same instance, so identity checks against it keep working.
        assertSame(SavedStateBase.EMPTY, SavedStateBase.CREATOR.createFromParcel(written(SavedStateBase.EMPTY)));
        DefaultSavedState state = (DefaultSavedState) new SavedStateCreator(1)
                .createFromParcel(written(SavedStateBase.EMPTY), getClass().getClassLoader());
        assertSame(SavedStateBase.EMPTY, state.superState);
        // Nested in a parcel, a DefaultSavedState comes back through its own creator.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(state, 0);
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(getClass().getClassLoader()) instanceof DefaultSavedState);
    }

    @Test(expected = IllegalStateException.class)
    public void typeZeroRefusesAParcelWithASuperState() {
        // A state built from a parcel holding EMPTY, with no class loader, is written and then fed
        // to the type-0 creator.
        DefaultSavedState state = new DefaultSavedState(written(SavedStateBase.EMPTY), null);
        new SavedStateCreator(0).createFromParcel(written(state));
    }
}
