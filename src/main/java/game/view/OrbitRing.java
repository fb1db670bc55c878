/*
 * Animates eight dots circling a fixed centre inside a dialog box, with a state-dependent label.
 * advance rotates the ring and recomputes the dot positions, and drawRing paints the dimmed
 * backdrop, the box, the label and the dots. States 1 and 2 animate and differ only in their
 * label. State 3 draws a static box, and other states draw nothing.
 */
package game.view;

import android.graphics.Canvas;

import app.game.CanvasRenderer;
import app.game.GamePaint;
import com.game.core.GameBean;
import config.GameConfig;

public final class OrbitRing extends CanvasRenderer {

	public final float angleStep;

	public final int[][] dots;

	public int boxWidth;

	public int boxHeight;

	public float angle;

	public OrbitRing(GameBean bean) {
		super(bean);
		this.dots = new int[8][2];
		// This is π/4, so the eight dots are spaced evenly around the full circle.
		this.angleStep = 0.7853982f;
	}

	public final void setBox(int[] box) {
		setOffset(box);
	}

	public final void setMode(int mode) {
		setState(mode);
	}

	public final void advance() {
		int stateId = this.stateId;
		if (stateId == 1 || stateId == 2) {
			// 0.04 radians per call gives one full turn in about 157 advance calls.
			angle+=0.04f;
			// spread the dots evenly on a circle around the orbit centre
			for (int i = 0; i < dots.length; i++) {
				// ORBIT_GEOMETRY gives the centre x and y in indices 0 and 1, and the radius in
				// index 2.
				dots[i][0]=GameConfig.ORBIT_GEOMETRY[0]+(int)(Math.cos(angle+i*angleStep)*GameConfig.ORBIT_GEOMETRY[2]);
				dots[i][1]=GameConfig.ORBIT_GEOMETRY[1]+(int)(Math.sin(angle+i*angleStep)*GameConfig.ORBIT_GEOMETRY[2]);
			}
		}
	}

	public final void drawRing(Canvas canvas) {
		int stateId = this.stateId;
		if (stateId == 1 || stateId == 2) {
			fillRect(canvas, 0.0f, 0.0f, this.boxWidth, this.boxHeight,getPaint(12));
			fillRoundRect(canvas, offsetX, offsetY, 300, 200,getPaint(8));
			if (this.stateId == 2)
				drawText(canvas, GameConfig.RING_LABEL, offsetX+GameConfig.RING_LABEL_OFFSET[0], offsetY+GameConfig.RING_LABEL_OFFSET[1], getPaint(9));
			else if (this.stateId == 1)
				drawText(canvas, GameConfig.RING_LABEL_ALT, offsetX+GameConfig.RING_LABEL_OFFSET[0], offsetY+GameConfig.RING_LABEL_OFFSET[1], getPaint(9));
			for (int i = 0; i < dots.length; i++) {
				// DOT_PAINT_IDS needs at least eight entries, one per dot.
				GamePaint dotPaint = getPaint(GameConfig.DOT_PAINT_IDS[i]);
				canvas.save();
				// canvas.drawCircle takes raw pixels, so the layout coordinates and the radius of
				// 10 are multiplied by the screen scale here.
				canvas.drawCircle((offsetX+dots[i][0])*metrics.scaleX,
						(offsetY+dots[i][1]) * metrics.scaleY,10 * metrics.scaleX, dotPaint);
				canvas.restore();
			}
		} else if (stateId == 3) {
			fillRoundRect(canvas, offsetX, offsetY, 300, 200,getPaint(10));
			drawText(canvas, GameConfig.RING_LABEL, offsetX, offsetY, getPaint(11));
		}
	}
}
