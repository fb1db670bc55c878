/*
 * Holds the chat screen's fixed layout as arrays in 1280 by 720 layout units, the units that
 * GameActivity turns into pixels with scaleX and scaleY, plus six texts read from string
 * resources. Most arrays come in pairs: one for when the input panel is hidden and one for when it
 * is shown. With the panel shown, the chat narrows from 1250 to 730 units, and the scroll bar and
 * header move left with it.
 */
package config;

import android.content.res.Resources;

import com.game.wifichat.R;

/**
 * The chat screen's texts and layout, in layout units of a 1280 by 720 screen. Arrays of four
 * hold x, y, width, height; hit areas are relative to the view's offset.
 */
public final class GameConfig {
    /**
     * These texts are static but filled by the constructor, so they stay null until a GameConfig
     * is made, and each new instance overwrites them.
     */
    public static String MESSAGE_PREFIX;
    public static String MESSAGE_SUFFIX_A;
    public static String MESSAGE_SUFFIX_B;
    public static String SYSTEM_NAME;
    public static String RING_LABEL;
    public static String RING_LABEL_ALT;
    /** The colour of the system's bubbles, used where a sender's colour goes. */
    public static final int SYSTEM_COLOR = 0xFF808080;
    /** The keyboard button's hit area. */
    public static final int[] KEYBOARD_HIT_AREA = {0, 0, 100, 100};
    /** The keyboard button's position with the input panel hidden, then shown. */
    public static final int[] KEYBOARD_HIDDEN_POS = {1130, 600};
    /**
     * Both positions sit at y 600; the button moves from x 1130 to 620 when the panel shows.
     */
    public static final int[] KEYBOARD_SHOWN_POS = {620, 600};
    /** The chat list's hit area. */
    public static final int[] CHAT_HIDDEN_HIT_AREA = {0, 0, 1250, 720};
    public static final int[] CHAT_SHOWN_HIT_AREA = {0, 0, 730, 720};
    public static final int[] CHAT_HIDDEN_LAYOUT = {0, 0, 1250, 720};
    /**
     * The shown chat is 730 units wide, so the shown scroll bar, at x 735 and 30 wide, ends at
     * 765.
     */
    public static final int[] CHAT_SHOWN_LAYOUT = {0, 0, 730, 720};
    /** The header panel's centre, then the size of the area it dims. */
    public static final int[] HEADER_HIDDEN = {640, 360, 1280, 720};
    /**
     * Each centre x is the middle of the chat side: 640 of the full 1280 when hidden, 365 of the
     * 730-unit chat when shown.
     */
    public static final int[] HEADER_SHOWN = {365, 360, 775, 720};
    /**
     * With the panel hidden, the bar's x of 1250 plus its width of 30 meets the screen's right
     * edge at 1280.
     */
    public static final int[] SCROLL_HIDDEN_LAYOUT = {1250, 10, 30, 700};
    public static final int[] SCROLL_SHOWN_LAYOUT = {735, 10, 30, 700};
    /** The scroll bar's hit area, wider than the bar itself. */
    public static final int[] SCROLL_HIDDEN_RECT = {-15, 0, 45, 700};
    /**
     * The area starts 15 units left of the bar and is 45 wide, so for the hidden bar at 1250 it
     * spans x 1235 to 1280.
     */
    public static final int[] SCROLL_SHOWN_RECT = {-15, 0, 45, 700};
    /** A bubble's left margin and the top margin of the first one. */
    public static final int[] BUBBLE_MARGIN = {5, 20};
    /** Centre x, centre y and radius of the header's dots, relative to the panel's centre. */
    public static final int[] ORBIT_GEOMETRY = {0, -50, 90};
    public static final int[] RING_LABEL_OFFSET = {0, 110};
    public static final int[] DOT_PAINT_IDS = {15, 16, 17, 18, 19, 20, 21, 22};

    public GameConfig(Resources resources) {
        MESSAGE_PREFIX = resources.getString(R.string.message_prefix);
        MESSAGE_SUFFIX_A = resources.getString(R.string.message_suffix_a);
        MESSAGE_SUFFIX_B = resources.getString(R.string.message_suffix_b);
        SYSTEM_NAME = resources.getString(R.string.system_name);
        RING_LABEL = resources.getString(R.string.ring_label);
        RING_LABEL_ALT = resources.getString(R.string.ring_label_alt);
    }
}
