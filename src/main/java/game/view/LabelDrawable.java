/*
 * Draws the label at its offset: with one paint in state 1, and in state 2 twice on the same spot.
 */
package game.view;

import android.graphics.Canvas;

import app.game.CanvasRenderer;
import com.game.core.GameBean;

public final class LabelDrawable extends CanvasRenderer {

	public String label;

	
	public LabelDrawable(GameBean bean) {
		super(bean);
	}
	
	public final void drawLabel(Canvas canvas) {
		if (stateId == 1) {
			drawText(canvas, label, offsetX, offsetY,getPaint(13));
		} else if (stateId == 2) {
			// Paint 7 goes first, so paint 6 is layered on top of it.
			drawText(canvas, label, offsetX, offsetY, getPaint(7));
			drawText(canvas, label, offsetX, offsetY, getPaint(6));
		}
	}
}
