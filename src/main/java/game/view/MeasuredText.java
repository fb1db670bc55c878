/*
 * Measures a string's bounding box with the given paint, then divides by the screen scale so width
 * and height come out in unscaled layout units.
 */
package game.view;

import android.graphics.Rect;

import app.game.GamePaint;
import app.game.ScreenMetrics;

public final class MeasuredText {

	public final String text;

	public final float width;

	public final float height;

	public MeasuredText(String text, GamePaint paint, ScreenMetrics metrics) {
		this.text = text;
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		this.height = rect.height() / metrics.scaleY;
		this.width = rect.width() / metrics.scaleX;
	}
}
