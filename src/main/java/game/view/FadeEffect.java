/*
 * Draws one image chosen by the state, or a 230 by 100 rounded rect in state 4. It draws at alpha
 * 125 for the first five draw calls and fully opaque after that. setVisible(true) resets the frame
 * counter, so each time the effect is shown it starts with five dimmed frames again. States
 * outside 1 to 9 draw nothing.
 */
package game.view;

import android.graphics.Canvas;

import app.game.CanvasRenderer;
import app.game.GamePaint;
import com.game.core.GameBean;

public final class FadeEffect extends CanvasRenderer {

	public GamePaint paint;

	public boolean visible;

	public int frameCount;

	public FadeEffect(GameBean bean) {
		super(bean);
	}

	/**
	 * frameCount counts draw calls, not time. The fifth call still draws dimmed, and the sixth
	 * call on draws the image plain.
	 */
	public final void drawAlphaPulse(Canvas canvas, int imageId) {
		if (frameCount < 5) {
			frameCount++;
			drawImageAlpha(canvas, imageId, offsetX, offsetY, 125);
		} else
			drawImage(canvas, imageId, offsetX, offsetY);
	}

	public final void drawStep(Canvas canvas) {
		int stateId = this.stateId;
		if (stateId == 1) {
			drawAlphaPulse(canvas, 4);
		} else if (stateId == 2) {
			drawAlphaPulse(canvas, 6);
		} else if (stateId == 3) {
			drawAlphaPulse(canvas, 9);
		} else if (stateId == 4) {
			// Same five-frame dimming as drawAlphaPulse, but it sets the alpha on the shared paint
			// field, which must be assigned before state 4 is drawn.
			if (frameCount < 5) {
				frameCount++;
				paint.setAlpha(125);
			} else {
				paint.setAlpha(255);
			}
			fillRoundRect(canvas, offsetX, offsetY, 230, 100, paint);
		} else if (stateId == 5) {
			drawAlphaPulse(canvas, 10);
		} else if (stateId == 6) {
			drawAlphaPulse(canvas, 12);
		} else if (stateId == 7) {
			drawAlphaPulse(canvas, 13);
		} else if (stateId == 8) {
			drawAlphaPulse(canvas, 14);
		} else if (stateId == 9) {
			drawAlphaPulse(canvas, 30);
		}
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
		if (visible) {
			this.frameCount = 0;
		}
	}
}
