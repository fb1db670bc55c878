/*
 * Holds one chat bubble's position, size, wrapped lines, border paint and scroll shift, which
 * BubbleList sets and draws.
 */
package game.view;

import app.game.CanvasRenderer;
import app.game.GamePaint;
import com.game.core.GameBean;

public final class BubbleItem extends CanvasRenderer {

	public int scrollOffset;

	public int width;

	public int height;

	public TextWrapper lines;

	public GamePaint paint;

	public BubbleItem(GameBean bean) {
		super(bean);
	}
}
