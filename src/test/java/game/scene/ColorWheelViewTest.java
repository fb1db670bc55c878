/*
 * Builds a ColorWheelView that starts at red, with a listener that collects every picked colour
 * into a list, and drives it with raw touch events at a measured 300 by 300 size. A press away
 * from the dot moves the hue without reporting anything. A colour is reported only when both the
 * press and the lift land on the dot.
 */
package game.scene;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorWheelViewTest {
    private final ArrayList<Integer> picked = new ArrayList<>();
    private final ColorWheelView wheel = new ColorWheelView(RuntimeEnvironment.getApplication(), this.picked::add, 0xFFFF0000);

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        this.wheel.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aDragPicksTheHueAndALiftOnTheDotReportsIt() {
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // Exactly 300 by 300 puts the centre at (150, 150), and the touch points below are laid
        // out from that centre.
        this.wheel.measure(size, size);
        // Straight below the centre is a quarter turn: halfway from yellow to green.
        this.touch(MotionEvent.ACTION_DOWN, 150, 280);
        this.touch(MotionEvent.ACTION_UP, 150, 280);
        // 0xFF7FFF00 is hue 90: green full, and red at 0x7F, halfway down from yellow's 0xFF.
        assertEquals(0xFF7FFF00, this.wheel.dotPaint.getColor());
        assertEquals(0, this.picked.size());
        // A press on the dot that slides off and lifts there reports nothing.
        this.touch(MotionEvent.ACTION_DOWN, 150, 150);
        this.touch(MotionEvent.ACTION_MOVE, 150, 260);
        this.touch(MotionEvent.ACTION_UP, 150, 260);
        assertEquals(0, this.picked.size());
        // (160, 140), a little off the centre, still counts as on the dot, and the lift at the
        // centre reports the dot's colour.
        this.touch(MotionEvent.ACTION_DOWN, 160, 140);
        this.touch(MotionEvent.ACTION_UP, 150, 150);
        assertEquals(Integer.valueOf(0xFF7FFF00), this.picked.get(0));
    }
}
