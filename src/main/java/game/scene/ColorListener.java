/*
 * Callback that receives the packed int colour chosen in a ColorWheelView.
 */
package game.scene;

public interface ColorListener {
    void onColorPicked(int color);
}
