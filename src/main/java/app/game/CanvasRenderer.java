/*
 * Draws images, text and filled rectangles on an Android Canvas from design coordinates,
 * multiplying each position and size by the scale factors in ScreenMetrics. Drawables and paints
 * are created on first use by integer id and cached in pools taken from the GameBean, so every
 * renderer built from the same bean shares them. Each draw call saves and restores the canvas
 * around its work, except clipRect, which leaves its save open. The class also keeps a hit
 * rectangle with an offset for touch tests, and a state id with a tick counter that setState
 * resets.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.game.core.GameBean;
import com.game.wifichat.R;

import manager.ChatLog;
import manager.ResourcePool;

/**
 * a game canvas helper
 */
public abstract class CanvasRenderer {

    /**
     * Pool whose drawableCache holds each loaded Drawable by id and whose bean supplies the
     * resources and bitmap scale used to build them.
     */
    public final ChatLog drawables;
    /**
     * Left, top, right and bottom of the touch area before offsets are added; it stays empty until
     * setHitRect is called, and hitTest needs at least four entries.
     */
    public int[] hitRect = new int[0];
    /**
     * Added to both horizontal edges of hitRect in hitTest, so the area can move without its
     * values being rewritten.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Pool whose paintCache holds each GamePaint by id and whose scale is refreshed from scaleX
     * whenever a paint is built.
     */
    public final ResourcePool paints;
    public final ScreenMetrics metrics;
    /**
     * Current state set through setState; tick restarts at 0 on each change, and nothing in this
     * class advances it.
     */
    public int stateId;
    public int tick;

    // saves the canvas and leaves restoring it to the caller
    public final void clipRect(Canvas canvas, int x, int y, int width, int height) {
        // Converts the design rectangle to pixels with the same factors as the draw calls, e.g. x
        // 10 and width 20 at scaleX 2 clip from 20 to 60.
        ScreenMetrics metrics = this.metrics;
        float left = (float)x * metrics.scaleX;
        float top = (float)y * metrics.scaleY;
        canvas.save();
        canvas.clipRect(left, top, (float)width * metrics.scaleX + left, (float)height * metrics.scaleY + top);
    }

    public final void drawImage(Canvas canvas, int id, int x, int y) {
        // Only the position is scaled here; the size is the drawable's intrinsic size, which comes
        // from the bitmap that getDrawable already scaled by bitmapScaleX and bitmapScaleY.
        Drawable drawable = this.getDrawable(id);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        canvas.save();
        ScreenMetrics metrics = this.metrics;
        // The cast truncates, e.g. x 101 at scaleX 1.5 gives 151.5 and lands on pixel 151.
        x = (int)((float)x * metrics.scaleX);
        y = (int)((float)y * metrics.scaleY);
        drawable.setBounds(x, y, width + x, height + y);
        drawable.draw(canvas);
        canvas.restore();
    }

    public final void drawImageAlpha(Canvas canvas, int id, int x, int y, int alpha) {
        Drawable drawable = this.getDrawable(id);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // The drawable is the cached instance shared by every draw of this id, so its alpha is
        // changed only around this one draw.
        drawable.setAlpha(alpha);
        canvas.save();
        ScreenMetrics metrics = this.metrics;
        x = (int)((float)x * metrics.scaleX);
        y = (int)((float)y * metrics.scaleY);
        drawable.setBounds(x, y, width + x, height + y);
        drawable.draw(canvas);
        canvas.restore();
        // Restores full opacity so later drawImage calls on the same id are not faded.
        drawable.setAlpha(255);
    }

    public final void drawText(Canvas canvas, String text, int x, int y, GamePaint paint) {
        // A null text or paint draws nothing; only a verbose log line records it.
        if(text == null) {
            Log.v("TEST", "drawText == null");
        } else if(paint == null) {
            Log.v("TEST", "paint==null");
        } else {
            ScreenMetrics metrics = this.metrics;
            float left = (float)x * metrics.scaleX;
            float top = (float)y * metrics.scaleY;
            // With CENTER alignment the canvas already centres the text on x, and y is moved down
            // by half the measured height (integer halving, e.g. 41 gives 20), so y marks the
            // vertical middle instead of the baseline.
            if(paint.getTextAlign() == Paint.Align.CENTER) {
                // textBounds is a scratch Rect owned by the paint, so measuring allocates nothing,
                // but the result only lasts until that paint measures again.
                paint.getTextBounds(text, 0, text.length(), paint.textBounds);
                top += (float)(paint.textBounds.height() / 2);
            } else {
                // For LEFT or RIGHT alignment the measured bounds are subtracted, so (x, y)
                // becomes the top-left of the text's ink box; bounds.top is negative above the
                // baseline, so a top of -30 moves the baseline 30 px down.
                paint.getTextBounds(text, 0, text.length(), paint.textBounds);
                left -= (float)paint.textBounds.left;
                top -= (float)paint.textBounds.top;
            }

            canvas.save();
            canvas.drawText(text, left, top, paint);
            canvas.restore();
        }
    }

    public final void fillRoundRect(Canvas canvas, int x, int y, int width, int height, GamePaint paint) {
        ScreenMetrics metrics = this.metrics;
        float left = (float)x * metrics.scaleX;
        float top = (float)y * metrics.scaleY;
        float scaledWidth = (float)width * metrics.scaleX;
        float scaledHeight = (float)height * metrics.scaleY;
        // The paint's own RectF is reused and overwritten on each call.
        RectF rect = paint.cornerRect;
        // roundStyle 1 treats x, y as the centre and width, height as half sizes, e.g. width 50
        // spans x-50 to x+50 before scaling.
        if(paint.roundStyle == 1) {
            rect.set(left - scaledWidth, top - scaledHeight, left + scaledWidth, top + scaledHeight);
        } else {
            rect.set(left, top, left + scaledWidth, top + scaledHeight);
        }

        // corner radius, at most the smaller of width and height
        float radius = metrics.cornerRadius;
        // For example a scaled 200 by 40 rectangle with radius 60 is drawn with radius 40; a
        // radius already below both sides is kept.
        if(scaledWidth > scaledHeight) {
            if(radius > scaledHeight) {
                radius = scaledHeight;
            }
        } else if(radius > scaledWidth) {
            radius = scaledWidth;
        }

        canvas.save();
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.restore();
    }

    /**
     * Same rectangle placement as fillRoundRect, but it takes float design coordinates and draws
     * square corners.
     */
    public final void fillRect(Canvas canvas, float x, float y, float width, float height, GamePaint paint) {
        ScreenMetrics metrics = this.metrics;
        float left = x * metrics.scaleX;
        float top = y * metrics.scaleY;
        float scaledWidth = width * metrics.scaleX;
        float scaledHeight = height * metrics.scaleY;
        int style = paint.roundStyle;
        canvas.save();
        if(style == 1) {
            // x, y is the centre, width and height are half sizes
            canvas.drawRect(left - scaledWidth, top - scaledHeight, left + scaledWidth, top + scaledHeight, paint);
        } else {
            // Any other style uses x, y as the top-left corner.
            canvas.drawRect(left, top, left + scaledWidth, top + scaledHeight, paint);
        }
        canvas.restore();
    }

    /**
     * Loads each image once per id and caches the scaled BitmapDrawable; later calls return that
     * same instance, so the bitmap scale in effect at first load stays with the id.
     */
    public final Drawable getDrawable(int id) {
        ChatLog drawables = this.drawables;
        Drawable drawable = (Drawable)drawables.drawableCache.get(id);
        if(drawable == null) {
            int resId;
            switch(id) {
                case 1:
                    resId = R.drawable.ground;
                    break;
                case 2:
                    resId = R.raw.ground01;
                    break;
                case 3:
                    resId = R.raw.logo;
                    break;
                case 4:
                    resId = R.raw.icon_logo;
                    break;
                case 5:
                    resId = R.raw.title;
                    break;
                case 6:
                    resId = R.raw.start;
                    break;
                case 7:
                    resId = R.raw.youtube;
                    break;
                case 8:
                    resId = R.raw.fb;
                    break;
                case 9:
                    resId = R.raw.name;
                    break;
                case 10:
                    resId = R.raw.create;
                    break;
                case 11:
                    resId = R.raw.join;
                    break;
                case 12:
                    resId = R.raw.question;
                    break;
                case 13:
                    resId = R.raw.search;
                    break;
                case 14:
                    resId = R.raw.book;
                    break;
                case 15:
                    resId = R.raw.icon_book;
                    break;
                case 16:
                    resId = R.raw.cm_bg;
                    break;
                case 17:
                    resId = R.raw.cm_talkie;
                    break;
                case 18:
                    resId = R.raw.cm_photo;
                    break;
                case 19:
                    resId = R.raw.cm_keyboard;
                    break;
                case 20:
                    resId = R.raw.cm_webcam;
                    break;
                case 21:
                    resId = R.raw.cm_camera;
                    break;
                case 22:
                    resId = R.raw.cm_mouse;
                    break;
                case 23:
                    resId = R.raw.cm_bingo;
                    break;
                case 24:
                    resId = R.raw.cm_chat;
                    break;
                case 25:
                    resId = R.raw.cm_bigtwo;
                    break;
                case 26:
                    resId = R.raw.cm_avalon;
                    break;
                case 27:
                    resId = R.raw.cm_mahjong;
                    break;
                case 28:
                    resId = R.raw.cm_black;
                    break;
                case 29:
                    resId = R.raw.cm_screen;
                    break;
                case 30:
                    resId = R.raw.info;
                    break;
                case 31:
                    resId = R.raw.ground_rotate;
                    break;
                // Any id outside 1 to 31, including 0 and negatives, loads the launcher icon and
                // is cached under that id.
                default:
                    resId = R.mipmap.ic_launcher;
                    break;
            }

            GameBean bean = drawables.bean;
            ScreenMetrics screenMetrics = bean.screenMetrics;
            Matrix matrix = new Matrix();
            // Scales by the bitmap factors rather than scaleX and scaleY, with filtering on so the
            // resampled image is smoothed.
            matrix.postScale(screenMetrics.bitmapScaleX, screenMetrics.bitmapScaleY);
            Bitmap source = BitmapFactory.decodeResource(bean.getResources(), resId);
            Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bean.getResources(), scaled);
            // createBitmap can return the source object itself when no new bitmap is needed, so
            // the source is recycled only when a different object came back; recycling the bitmap
            // the drawable holds would break it.
            if(source.hashCode() != scaled.hashCode()) {
                source.recycle();
            }

            drawables.drawableCache.put(id, bitmapDrawable);
            drawable = bitmapDrawable;
        }

        return drawable;
    }

    /**
     * Builds each GamePaint once per id and caches it; id 3 and any id not listed give null, which
     * is also stored, so they miss the cache and return null every time.
     */
    public final GamePaint getPaint(int id) {
        ResourcePool paints = this.paints;
        GamePaint paint = (GamePaint)paints.paintCache.get(id);
        if(paint == null) {
            // Refreshed before building so text sizes and stroke width follow the current
            // horizontal scale, e.g. text size 80 at scale 1.5 becomes 120.
            paints.scale = paints.gameBean.screenMetrics.scaleX;
            switch(id) {
                case 1:
                    paint = new GamePaint(255, 0, 0, 0);
                    break;
                case 2:
                    paint = new GamePaint(255, 255, 255, 255);
                    break;
                case 3:
                default:
                    break;
                case 4:
                    paint = new GamePaint(255, 67, 67, 67);
                    break;
                case 5:
                    paint = new GamePaint(255, 201, 201, 201);
                    break;
                case 6:
                    paint = new GamePaint(paints.scale, 0, 210, 255, 80);
                    paint.setTextAlign(Paint.Align.LEFT);
                    break;
                case 7:
                    paint = new GamePaint(paints.scale, 255, 255, 255, 80);
                    paint.setTextAlign(Paint.Align.LEFT);
                    // Overrides the white the constructor set, so this paint draws black outlines
                    // 10 design units wide.
                    paint.setARGB(255, 0, 0, 0);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(paints.scale * 10.0F);
                    break;
                case 8:
                    paint = new GamePaint(255, 107, 165, 15);
                    paint.roundStyle = 1;
                    break;
                case 9:
                    paint = new GamePaint(paints.scale, 255, 255, 255, 60);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 10:
                    paint = new GamePaint(255, 190, 27, 65);
                    paint.roundStyle = 1;
                    break;
                case 11:
                    paint = new GamePaint(paints.scale, 255, 255, 255, 60);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 12:
                    paint = new GamePaint(155, 0, 0, 0);
                    break;
                case 13:
                    paint = new GamePaint(paints.scale, 0, 0, 0, 40);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    break;
                case 14:
                    paint = new GamePaint(255, 0, 0, 0);
                    break;
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                    // Fades black in steps of 30 alpha: id 15 gives 255, id 18 gives 165, id 22
                    // gives 45.
                    paint = new GamePaint(255 - (id - 15) * 30, 0, 0, 0);
                    break;
            }

            paints.paintCache.put(id, paint);
        }

        return paint;
    }

    /**
     * Edges are exclusive and coordinates are compared unscaled: with hitRect {10, 20, 110, 60}
     * and offset (5, 5), point (50, 30) hits, while (15, 30) lies on the left edge and misses.
     */
    public final boolean hitTest(int x, int y) {
        int left = this.hitRect[0];
        int leftOffset = this.offsetX;
        int top = this.hitRect[1];
        int topOffset = this.offsetY;
        int right = this.hitRect[2];
        int rightOffset = this.offsetX;
        int bottom = this.hitRect[3];
        int bottomOffset = this.offsetY;
        boolean hit;
        if(x > left + leftOffset && x < right + rightOffset && y > top + topOffset && y < bottom + bottomOffset) {
            hit = true;
        } else {
            hit = false;
        }

        return hit;
    }//end of hitTest()

    public final void setHitRect(int[] values) {
        // Copies the values so later changes to the caller's array do not move the hit area; any
        // length is kept, but hitTest reads only the first four.
        this.hitRect = new int[values.length];

        for(int i = 0; i < values.length; ++i) {
            this.hitRect[i] = values[i];
        }

    }

    public final void setOffset(int[] offset) {
        // Only the first two entries are used, as x then y.
        this.offsetX = offset[0];
        this.offsetY = offset[1];
    }

    public final void setState(int state) {
        // Restarts the tick counter at zero even when the new state equals the old one.
        this.tick = 0;
        this.stateId = state;
    }

    public CanvasRenderer(GameBean gameBean) {
        // All three come from the bean, so the caches and scale factors are shared by every
        // renderer created from the same GameBean.
        this.drawables = gameBean.secondaryFactory;
        this.paints = gameBean.resourceManager;
        this.metrics = gameBean.screenMetrics;
    }
}
