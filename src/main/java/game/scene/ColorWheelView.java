/*
 * Custom view that draws a hue ring around a filled dot and lets the user pick a colour by touch.
 * Touching or dragging outside the dot sets the dot's colour from the touch angle, using the same
 * hue colours the ring is painted with. Pressing the dot arms it, and lifting inside the dot
 * passes dotPaint's colour to listener. dotPaint's colour is the current choice, while pressed and
 * highlighted hold the touch state that onDraw shows as an outline. onMeasure sets the centre,
 * radius and bounds that onDraw and onTouchEvent rely on.
 */
package game.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public final class ColorWheelView extends View {
    public final ColorListener listener;
    public final Paint ringPaint;
    public final Paint dotPaint;
    /**
     * True while a touch that began inside the dot is still down.
     */
    public boolean pressed;
    /**
     * Whether that touch is inside the dot right now; picks full or half alpha for the outline.
     */
    public boolean highlighted;
    /**
     * Ring oval around the origin, built in onMeasure; null until the first measure.
     */
    public RectF bounds;
    public float centerX;
    public float centerY;
    public float radius;

    @Override
    public final void onDraw(Canvas canvas) {
        // Moves the origin to the view centre, so bounds and both circles are given relative to
        // it.
        canvas.translate(this.centerX, this.centerY);
        canvas.drawOval(this.bounds, this.ringPaint);
        canvas.drawCircle(0.0f, 0.0f, this.radius, this.dotPaint);
        if (this.pressed) {
            final int color = this.dotPaint.getColor();
            this.dotPaint.setStyle(Paint.Style.STROKE);
            // setAlpha also changes the paint's colour, which is why the colour is saved above and
            // restored below.
            this.dotPaint.setAlpha(this.highlighted ? 255 : 128);
            canvas.drawCircle(0.0f, 0.0f, this.radius + this.dotPaint.getStrokeWidth(), this.dotPaint);
            this.dotPaint.setStyle(Paint.Style.FILL);
            this.dotPaint.setColor(color);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = this.getMeasuredWidth();
        final int height = this.getMeasuredHeight();
        this.centerX = width / 2;
        this.centerY = height / 2;
        // E.g. a 600x900 view gives centre (300, 450), size 600, ring stroke 100, dot stroke 20,
        // radius 100 and half 250. The stroke straddles the oval, so the ring's outer edge lands
        // at 300, the edge of the shorter side.
        final int size = width > height ? height : width;
        this.ringPaint.setStrokeWidth(size / 6);
        this.dotPaint.setStrokeWidth(size / 30);
        this.radius = size / 6;
        final float half = (size - this.ringPaint.getStrokeWidth()) * 0.5f;
        this.bounds = new RectF(-half, -half, half, half);
        this.setMeasuredDimension(width, height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        final float dx = motionEvent.getX() - this.centerX;
        final float dy = motionEvent.getY() - this.centerY;
        final boolean inside = Math.sqrt(dx * dx + dy * dy) <= this.radius;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (this.pressed) {
                    if (inside) {
                        // The colour is reported only when the finger lifts inside the dot;
                        // lifting elsewhere just disarms it.
                        this.listener.onColorPicked(this.dotPaint.getColor());
                    }
                    this.pressed = false;
                    this.invalidate();
                    return true;
                }
                return true;
            }
            case MotionEvent.ACTION_DOWN: {
                // pressed takes the hit result. On a miss there is no break, so control falls into
                // ACTION_MOVE with pressed false, and a tap outside the dot recolours it at once.
                if (this.pressed = inside) {
                    this.highlighted = true;
                    this.invalidate();
                    return true;
                }
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.pressed) {
                    // No change in inside/outside state, so no redraw is needed.
                    if (this.highlighted == inside) {
                        return true;
                    }
                    this.highlighted = inside;
                }
                else {
                    // Touch angle as a fraction of a full turn
                    float hue = (float)Math.atan2(dy, dx) / 6.283185f;
                    // atan2 gives -π..π, so the fraction is -0.5..0.5 and negatives wrap to
                    // 0.5..1. E.g. a touch straight below the centre (dx 0, dy > 0) gives 0.25.
                    if (hue < 0.0f) {
                        hue += 1.0f;
                    }
                    this.dotPaint.setColor(HueUtils.hueToColor(hue));
                }
                this.invalidate();
                return true;
            }
        }
        return true;
    }

    public ColorWheelView(final Context context, final ColorListener listener, int color) {
        super(context);
        this.listener = listener;
        // With no positions given, the gradient colors are spaced evenly.
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Centred at the origin because onDraw translates the canvas to the view centre before
        // drawing the ring.
        final SweepGradient gradient = new SweepGradient(0.0f, 0.0f, HueUtils.HUE_COLORS, null);
        this.ringPaint.setShader(gradient);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This starting colour is what the dot shows, and what a press and release on it reports,
        // until a touch outside changes it.
        this.dotPaint.setColor(color);
    }
}
