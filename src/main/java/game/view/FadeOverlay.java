/*
 * Runs a full-screen fade as a small state machine, with updateAlpha advancing alpha by elapsed
 * time and drawOverlay painting it. Mode 0 fades an image in (state 2 to 1) and out (state 3 to 4)
 * behind a full-screen rect. Any other mode fades a full-screen rect in (1 to 4 to 2) and out (3
 * to 5 to 0).
 */
package game.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.CanvasRenderer;
import com.game.core.GameBean;

public final class FadeOverlay extends CanvasRenderer {

	public final int mode;

	public final GameBean bean;

	public int alpha;

	public FadeOverlay(GameBean bean, int mode) {
		super(bean);
		this.mode = mode;
		this.bean = bean;
	}

	public final void setMode(int phase) {
		setState(phase);
	}

	public final void drawOverlay(Canvas canvas) {
		switch (this.mode) {
		case 0:
			int stateId = this.stateId;
			if (stateId == 1||stateId==2||stateId==3) {
				Paint overlay=getPaint(1);
				canvas.save();
				canvas.drawRect(0.0f, 0.0f, bean.screenMetrics.width, bean.screenMetrics.height, overlay);
				canvas.restore();
					drawImageAlpha(canvas, 3, offsetX, offsetY, alpha);
			}
			break;
		default:
			stateId = this.stateId;
			if (stateId == 1||stateId==4||stateId==3||stateId==5||stateId==2) {
				Paint overlay=getPaint(14);
				overlay.setAlpha(alpha);
				canvas.save();
				canvas.drawRect(0.0f, 0.0f, bean.screenMetrics.width, bean.screenMetrics.height, overlay);
				canvas.restore();
			}
			break;
		}
	}

	public final void updateAlpha(long deltaTime) {
		switch (this.mode) {
		case 0:
			int stateId = this.stateId;
			if (stateId == 2) {
				// Adds one alpha step per 8 ms of deltaTime. At 16 ms per update that is +2, so a
				// fade from 0 takes about 128 updates. A deltaTime below 8 adds 0.
				if ((alpha += (int)(deltaTime/8L)) > 255) {
					alpha = 255;
					this.stateId=1;
				}
			}else if(stateId==3) {
				if ((alpha -= (int)(deltaTime/8L)) < 0) {
					alpha = 0;
					this.stateId=4;
				}
			}
			break;
		default:
			stateId = this.stateId;
			// State 1 only restarts the fade-in from 0. State 4 then adds deltaTime/2 each update,
			// for example +8 at 16 ms, until it clamps at 255 and enters state 2.
			if (stateId == 1) {
				this.alpha=0;
				this.stateId=4;
			} else if (stateId == 4) {
				if ((alpha += (int)(deltaTime/2L)) > 255) {
					alpha = 255;
					this.stateId=2;
				}
			}else if(stateId==3) {
				alpha = 255;
				this.stateId=5;
			}else if(stateId==5) {
				// Any delta above 255 lowers alpha by a fixed 25 instead of delta/2. Reaching 0
				// enters state 0, which drawOverlay does not draw.
				if(deltaTime>255) {
					alpha -= 25;
				}else
				 alpha -= (int)(deltaTime/2L);
				 if(alpha<0) {
					 alpha=0;
					 this.stateId=0;
				 }
			}else if(stateId==2) {
				alpha = 255;
			}
			break;
		}
	}
}
