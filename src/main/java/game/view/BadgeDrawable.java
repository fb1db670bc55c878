package game.view;

import android.graphics.Canvas;

import app.game.CanvasRenderer;
import com.game.core.GameBean;

public final class BadgeDrawable extends CanvasRenderer {

	public int offsetX2;

	public int offsetY2;

	public int range;

	public int thumbOffset;

	public BadgeDrawable(GameBean bean) {
		super(bean);
	}

	public final void setBounds(int[] hitArea) {
		setHitRect(hitArea);
	}

	/**
	 * Draws only in state 1. The second strip has a fixed height of 100 and appears only when
	 * range is positive, shifted down by thumbOffset.
	 */
	public final void drawBadge(Canvas canvas) {
		if (stateId == 1) {
			fillRoundRect(canvas, offsetX, offsetY, offsetX2, offsetY2,getPaint(5));
			if (this.range > 0) {
				fillRoundRect(canvas, offsetX, offsetY + this.thumbOffset, offsetX2, 100,getPaint(4));
			}
		}
	}
}
