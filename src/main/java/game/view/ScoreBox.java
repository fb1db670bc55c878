/*
 * A renderer with two extra integer offsets and no drawing code.
 */
package game.view;

import app.game.CanvasRenderer;
import com.game.core.GameBean;

public final class ScoreBox extends CanvasRenderer {

	public int offsetX3;

	public int offsetY3;

	public ScoreBox(GameBean bean) {
		super(bean);
	}
}
