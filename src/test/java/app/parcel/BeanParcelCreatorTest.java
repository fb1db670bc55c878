/*
 * Reads a b_2 from a Parcel holding one string through BeanParcelCreator, and checks that newArray
 * sizes correctly.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.ironsource.sdk.g.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeanParcelCreatorTest {

    @Test
    public void aBeanIsReadFromItsParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("instance 7");
        // Rewinding is needed because reading would otherwise start at the end, where writing left
        // off.
        parcel.setDataPosition(0);
        BeanParcelCreator creator = new BeanParcelCreator();
        assertEquals("instance 7", ((b_2) creator.createFromParcel(parcel)).a);
        assertEquals(3, ((b_2[]) creator.newArray(3)).length);
    }
}
