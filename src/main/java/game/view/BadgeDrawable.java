package game.view;

import android.graphics.Canvas;

import app.game.CanvasRenderer;
import com.game.core.GameBean;

public final class BadgeDrawable extends CanvasRenderer {

	public int offsetX2;

	public int offsetY2;

	public int extraCount;

	public int extraOffset;

	public BadgeDrawable(GameBean bean) {
		super(bean);
	}

	/**
	 * Draws only in state 1. The second strip has a fixed height of 100 and appears only when
	 * extraCount is positive, shifted down by extraOffset.
	 */
	public final void drawBadge(Canvas canvas) {
		if (stateId == 1) {
			fillRoundRect(canvas, offsetX, offsetY, offsetX2, offsetY2,getPaint(5));
			if (this.extraCount > 0) {
				fillRoundRect(canvas, offsetX, offsetY + this.extraOffset, offsetX2, 100,getPaint(4));
			}
		}
	}
}
