/*
 * Launches the app through Device, enters the host's room and checks the room through its fields
 * and through pixels read from rendered frames. The checks cover drawing, dragging the list, the
 * scroll bar, the input panel toggle, the keyboard button and text wrapping. Every test starts
 * from the state open leaves: game state 3, room flags 1, an emptied input and an animator at
 * stateId 0. After each test, close stops the device.
 */
package game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.game.core.Device;

import game.view.BubbleItem;
import game.view.TextWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A host's room on a 1920 by 1080 phone, with a dozen messages sent from its input.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private Device device;
    private GameScene room;

    /**
     * Waits for the view's sizeState to reach 3 before the first touch. The touch at (300, 480)
     * then moves the game to state 3, and sending begins only once the room's flags reach 1.
     */
    @Before
    public void open() {
        this.device = new Device();
        this.device.until(() -> this.device.view.sizeState == 3);
        this.device.touch(MotionEvent.ACTION_DOWN, 300, 480);
        this.device.until(() -> this.device.activity.game.currentState == 3);
        this.room = (GameScene) this.device.activity.game.getCurrentScene();
        this.device.until(() -> this.room.flags == 1);
        for (int i = 1; i <= 12; i++) {
            // Spaces the sends 5 ms apart, as GameSceneTest's say does, so each message is sent at
            // a later time than the one before.
            SystemClock.sleep(5);
            this.device.activity.chatInput.setText("message number " + i);
            this.device.activity.chatInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
            this.device.frame();
        }
        // Setup is done only once the last send has cleared the input and the animator's stateId
        // is back to 0, so no test begins mid-animation.
        this.device.until(() -> this.device.activity.chatInput.length() == 0 && this.room.animator.stateId == 0);
    }

    @After
    public void close() throws InterruptedException {
        this.device.stop();
    }

    /**
     * Takes room coordinates and reads the frame at 1.5 times them, with integer division. For
     * example, (1133, 603) reads pixel (1699, 904). A fresh frame is rendered first, so the read
     * reflects the latest state.
     */
    private int pixel(int x, int y) {
        this.device.frame();
        return this.device.frame.getPixel(x * 3 / 2, y * 3 / 2);
    }

    @Test
    public void theRoomDrawsItsViews() {
        // Thirteen items are the twelve sent messages plus one more that the list already holds.
        assertEquals(13, this.room.chatPanel.items.size());
        assertTrue(this.room.maxScroll > 0);
        // After the sends, the list rests fully at maxScroll, the end where the newest bubble is.
        assertEquals(this.room.maxScroll, this.room.scrollOffset);
        BubbleItem last = (BubbleItem) this.room.chatPanel.items.lastEntry().getValue();
        // The bubble's vertical centre on screen: its offsetY, less its own scrollOffset, plus
        // half its height.
        int middle = last.offsetY - last.scrollOffset + last.height / 2;
        assertEquals(0xFF263238, this.pixel(900, 300));
        // Three pixels inside the bubble's left edge show the user's colour, and three inside its
        // right edge show white.
        assertEquals(this.device.activity.game.userColor, this.pixel(last.offsetX - 3, middle));
        assertEquals(Color.WHITE, this.pixel(last.offsetX + last.width - 3, middle));
        // The bar, with its thumb at the bottom, and the keyboard button.
        assertEquals(0xFFC9C9C9, this.pixel(1260, 30));
        assertEquals(0xFF434343, this.pixel(1260, 680));
        assertEquals(0xFFEF6C00, this.pixel(1133, 603));
        // Back leaves (onEnter, message 8): the header ring, no more scrolling, the fade, then
        // the menu.
        this.device.activity.onBackPressed();
        this.device.frame();
        assertEquals(0xFF6BA50F, this.pixel(360, 180));
        // The same 200-pixel drag that gives maxScroll - 200 in aDragScrollsTheListWithinItsRange
        // leaves the offset at maxScroll once back has been pressed.
        this.device.touch(MotionEvent.ACTION_DOWN, 400, 300);
        this.device.touch(MotionEvent.ACTION_MOVE, 400, 500);
        assertEquals(this.room.maxScroll, this.room.scrollOffset);
        this.device.until(() -> this.room.animator.alpha > 128);
        // Once the animator's alpha passes 128, the room has darkened: blue falls below 0x28 where
        // the background 0xFF263238 has 0x38.
        assertTrue(Color.blue(this.pixel(900, 300)) < 0x28);
        this.device.until(() -> this.device.activity.game.currentState == 2);
    }

    @Test
    public void aDragScrollsTheListWithinItsRange() {
        int max = this.room.maxScroll;
        this.device.touch(MotionEvent.ACTION_DOWN, 400, 300);
        this.device.touch(MotionEvent.ACTION_MOVE, 400, 500);
        // A finger moving 200 pixels down lowers the offset by exactly 200.
        assertEquals(max - 200, this.room.scrollOffset);
        this.device.touch(MotionEvent.ACTION_MOVE, 400, 4000);
        // A drag far past the top stops at 0 rather than going negative.
        assertEquals(0, this.room.scrollOffset);
        this.device.touch(MotionEvent.ACTION_UP, 400, 4000);
        BubbleItem last = (BubbleItem) this.room.chatPanel.items.lastEntry().getValue();
        // After the lift, the last bubble's own scrollOffset and the bar's thumbOffset reach 0
        // only over later frames, which is why this waits instead of asserting at once.
        this.device.until(() -> last.scrollOffset == 0 && this.room.scrollBar.thumbOffset == 0);
    }

    @Test
    public void aPressOnTheBarSetsTheOffset() {
        int range = this.room.scrollBar.range;
        this.device.touch(MotionEvent.ACTION_DOWN, 1260, 350);
        // A press maps its y onto the range through a 700-pixel track, so y = 350 gives half the
        // range: 350 * range / 700.
        int offset = 350 * range / 700;
        assertEquals(offset, this.room.scrollOffset);
        // The thumb then moves, over frames, to the same fraction of its 600-pixel travel: 600 *
        // offset / range, about 300 here.
        this.device.until(() -> this.room.scrollBar.thumbOffset == 600 * offset / range);
        // The drag goes on off the bar, until the finger lifts.
        this.device.touch(MotionEvent.ACTION_MOVE, 900, -50);
        // The move to y = -50, above the bar and away from it, clamps the offset at 0.
        assertEquals(0, this.room.scrollOffset);
        this.device.touch(MotionEvent.ACTION_UP, 900, -50);
        this.device.touch(MotionEvent.ACTION_MOVE, 1260, 700);
        // Even after the lift, a move at y = 700, the foot of the track, sets the offset to the
        // whole range: 700 * range / 700.
        assertEquals(range, this.room.scrollOffset);
    }

    @Test
    public void theToggleOpensAndClosesTheInputPanel() {
        // Key 18 toggles the input panel. Shown, it narrows the chat panel from 1250 to 730 and
        // sets the toolbar's stateId to 3. A second 18 restores both.
        this.room.onKey(18);
        this.device.frame();
        assertTrue(this.device.activity.game.inputShown);
        assertEquals(View.VISIBLE, this.device.activity.inputPanel.getVisibility());
        assertEquals(730, this.room.chatPanel.panelWidth);
        assertEquals(3, this.room.toolbar.stateId);
        this.room.onKey(18);
        this.device.frame();
        assertFalse(this.device.activity.game.inputShown);
        assertEquals(View.GONE, this.device.activity.inputPanel.getVisibility());
        assertEquals(1250, this.room.chatPanel.panelWidth);
    }

    @Test
    public void theKeyboardButtonOpensTheInputAndTheListRebuilds() {
        // A press at (1170, 650) lands on the keyboard button. The panel appears only after later
        // frames, so until waits for it.
        this.device.touch(MotionEvent.ACTION_DOWN, 1170, 650);
        this.device.until(() -> this.device.activity.inputPanel.getVisibility() == View.VISIBLE);
        assertTrue(this.device.activity.game.inputShown);
        assertFalse(this.room.keyboardPanel.visible);
        this.room.chatPanel.items.clear();
        // Key 21 rebuilds the cleared item list back to all 13 items.
        this.room.onKey(21);
        assertEquals(13, this.room.chatPanel.items.size());
    }

    @Test
    public void aWrapNarrowerThanOneLetterPutsALetterOnEachLine() throws InterruptedException {
        TextWrapper[] wrapper = new TextWrapper[1];
        // Wraps on its own daemon thread with a 5 s join, so a wrap that never ends fails at
        // assertNotNull instead of hanging the run.
        Thread wrapping = new Thread(() -> wrapper[0] = new TextWrapper("me", "hi", 50, 0, this.device.activity.game.screenMetrics));
        wrapping.setDaemon(true);
        wrapping.start();
        wrapping.join(5000);
        assertNotNull(wrapper[0]);
        // The title, then "h" and "i".
        assertEquals(3, wrapper[0].lines.size());
    }
}
