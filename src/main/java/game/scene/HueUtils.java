/*
 * Turns a hue fraction into an opaque ARGB colour by blending linearly between neighbouring
 * entries of a fixed ring of seven colours.
 */
package game.scene;

/**
 * The hue ring: its colours spaced evenly around a turn, starting and ending at red.
 */
public final class HueUtils {
    public static final int[] HUE_COLORS = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    /**
     * The opaque colour at a fraction of the turn, blended between its two neighbours on the ring;
     * e.g. 1/12 lies halfway from red to yellow.
     */
    public static int hueToColor(float hue) {
        // The hue is clamped to 0..1 and spread over the six gaps between entries, so 1/12 gives
        // position 0.5.
        float position = Math.max(0.0f, Math.min(1.0f, hue)) * (HUE_COLORS.length - 1);
        // Capping at length minus 2 keeps index + 1 in range: hue 1.0 gives position 6, index 5
        // and part 1.0, which is the last entry.
        int index = Math.min((int) position, HUE_COLORS.length - 2);
        float part = position - index;
        int from = HUE_COLORS[index];
        int to = HUE_COLORS[index + 1];
        int color = 0xFF000000;
        // The three colour channels are blended one at a time, while alpha keeps the 0xFF set
        // above.
        for (int shift = 0; shift < 24; shift += 8) {
            int start = from >> shift & 0xFF;
            int channel = Math.round(start + ((to >> shift & 0xFF) - start) * part);
            color |= channel << shift;
        }
        return color;
    }
}
