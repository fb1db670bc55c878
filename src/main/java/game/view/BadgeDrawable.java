package game.view;

import android.graphics.Canvas;

import app.game.CanvasRenderer;
import com.game.core.GameBean;

public final class BadgeDrawable extends CanvasRenderer {

	public int width;

	public int height;

	public int range;

	public int thumbOffset;

	public BadgeDrawable(GameBean bean) {
		super(bean);
	}

	/**
	 * Draws only in state 1. The second strip has a fixed height of 100 and appears only when
	 * range is positive, shifted down by thumbOffset.
	 */
	public final void drawBadge(Canvas canvas) {
		if (stateId == 1) {
			fillRoundRect(canvas, offsetX, offsetY, width, height,getPaint(5));
			if (this.range > 0) {
				fillRoundRect(canvas, offsetX, offsetY + this.thumbOffset, width, 100,getPaint(4));
			}
		}
	}
}
