/*
 * Checks ScrollList's row search and scroll limits by setting its fields directly instead of
 * laying it out. It then draws a LabelDrawable into a bitmap in two states and scans columns of
 * pixels for exact colours, to tell which side of the offset the text went and how it was styled.
 * The bean gets only an app context, its managers and a scale of 1.0.
 */
package game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.game.core.GameBean;

import game.net.ChannelInfo;

import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollListTest {
    private final GameBean bean = new GameBean();

    public ScrollListTest() {
        this.bean.appContext = RuntimeEnvironment.getApplication();
        this.bean.initManagers();
        this.bean.screenMetrics.scaleX = this.bean.screenMetrics.scaleY = 1.0f;
    }

    private static ChannelInfo row(String name, int id) {
        ChannelInfo row = new ChannelInfo();
        row.name = name;
        row.id = id;
        return row;
    }

    @Test
    public void rowsAreFoundAndScrollingStaysInRange() {
        ScrollList list = new ScrollList(this.bean);
        list.rows = new ConcurrentSkipListMap();
        for (int i = 0; i < 10; i++) {
            list.rows.put(i, row("room " + i, 20 + i));
        }
        // findIndex returns the matching row's id, not its key: "room 3" sits at key 3 with id 23.
        // A name not found gives -1.
        assertEquals(23, list.findIndex("room 3"));
        assertEquals(-1, list.findIndex("none"));
        list.rowHeight = 40;
        list.scrollPos = 300;
        list.updateMaxScroll();
        // Ten rows of 40 pixels make 400, so with scrollPos 300 maxScroll is 400 - 300 = 100.
        assertEquals(100, list.maxScroll);
        list.scrollBase = 90;
        list.contentHeight = 30;
        list.pageStart = 50;
        // The three cases fit scrollBase + contentHeight - pageStart held between 0 and maxScroll.
        // For example, 90 + 30 - 50 = 70.
        assertEquals(70, list.clampScroll());
        list.pageStart = 10;
        // 90 + 30 - 10 = 110 is capped at maxScroll, 100.
        assertEquals(100, list.clampScroll());
        list.pageStart = 500;
        // 90 + 30 - 500 = -380 stops at 0.
        assertEquals(0, list.clampScroll());
        list.scrollPos = 400;
        list.updateMaxScroll();
        // With scrollPos 400 the content fits exactly, so maxScroll is 400 - 400 = 0.
        assertEquals(0, list.maxScroll);
    }

    /**
     * Needs exact ARGB equality, so only pixels drawn fully in that colour count. Edge pixels of a
     * blended shade do not.
     */
    private static boolean shows(Bitmap bitmap, int color, int fromX, int toX) {
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aLabelIsDrawnInTheStylesOfItsState() {
        LabelDrawable label = new LabelDrawable(this.bean);
        label.label = "HELLO";
        // The x of 300 is where the text is aligned: state 1 draws to its left, state 2 to its
        // right.
        label.setOffset(new int[] {300, 20});
        Bitmap bitmap = Bitmap.createBitmap(600, 140, Bitmap.Config.ARGB_8888);
        label.setState(1);
        label.drawLabel(new Canvas(bitmap));
        // State 1 ends the text at the offset, in black.
        assertTrue(shows(bitmap, Color.BLACK, 0, 300));
        assertTrue(!shows(bitmap, Color.BLACK, 300, 600));
        // Clears the state 1 drawing, so the state 2 checks see only the new text.
        bitmap.eraseColor(Color.WHITE);
        label.setState(2);
        label.drawLabel(new Canvas(bitmap));
        // State 2 starts there, blue over a black outline.
        assertTrue(shows(bitmap, 0xFF00D2FF, 300, 600));
        // Black right of 300 can only come from state 2's outline, since the state 1 text was
        // erased.
        assertTrue(shows(bitmap, Color.BLACK, 300, 600));
    }
}
