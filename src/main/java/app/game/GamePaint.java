/*
 * Anti-aliased Paint that also carries a scratch Rect and RectF, which CanvasRenderer refills when
 * measuring text and drawing rounded rectangles, so drawing allocates no new objects; roundStyle 1
 * makes CanvasRenderer treat a rectangle's position as its centre.
 */
package app.game;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public final class GamePaint extends Paint {
    public int roundStyle;
    public final RectF cornerRect;
    public final Rect textBounds;

    public GamePaint(float paintScaleX, int red, int green, int blue, int textSize) {
        this.textBounds = new Rect();
        this.cornerRect = new RectF();
        this.setAntiAlias(true);
        this.setTypeface(Typeface.DEFAULT_BOLD);
        this.setARGB(255, red, green, blue);
        // Bold text at full opacity, with the size given in design units times the scale, e.g. 60
        // at 2.0 gives 120.
        this.setTextSize((float)textSize * paintScaleX);
    }

    public GamePaint(int color) {
        this.textBounds = new Rect();
        this.cornerRect = new RectF();
        this.setColor(color);
        this.setAntiAlias(true);
    }

    public GamePaint(int alpha, int red, int green, int blue) {
        this.textBounds = new Rect();
        this.cornerRect = new RectF();
        this.setAntiAlias(true);
        this.setARGB(alpha, red, green, blue);
    }
}
