/*
 * Holds screen size plus the scale factors and corner radius CanvasRenderer applies when drawing.
 */
package app.game;

public final class ScreenMetrics {

    public int width;

    public int height;

    public float bitmapScaleX;
    public float bitmapScaleY;
    public float scaleX;
    public float scaleY;
    public float cornerRadius;
}
