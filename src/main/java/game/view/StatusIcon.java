/*
 * Draws one image picked by the fixed kind and the current state. Kind 0 maps states 0 to 3 to
 * images 1, 2, 5 and 31. Every other kind maps states 1 to 4 to images 8, 7, 11 and 15. Any
 * unmatched state draws nothing.
 */
package game.view;

import android.graphics.Canvas;

import app.game.CanvasRenderer;
import com.game.core.GameBean;

public final class StatusIcon extends CanvasRenderer {

	public final int kind;

	public StatusIcon(GameBean bean, int kind) {
		super(bean);
		this.kind = kind;
	}

	public final void setStyle(int style) {
		setState(style);
	}

	public final void drawIcon(Canvas canvas) {
		switch (this.kind) {
		case 0:
			switch (this.stateId) {
			case 0:
				drawImage(canvas, 1, offsetX, offsetY);
				break;
			case 1:
				drawImage(canvas, 2, offsetX, offsetY);
				break;
			case 2:
				drawImage(canvas, 5, offsetX, offsetY);
				break;
			case 3:
				drawImage(canvas, 31, offsetX, offsetY);
				break;
			}
			break;
		default:
			switch (this.stateId) {
			case 1:
				drawImage(canvas, 8, offsetX, offsetY);
				break;
			case 2:
				drawImage(canvas, 7, offsetX, offsetY);
				break;
			case 3:
				drawImage(canvas, 11, offsetX, offsetY);
				break;
			case 4:
				drawImage(canvas, 15, offsetX, offsetY);
				break;
			}
			break;
		}
	}
}
