/*
 * Lays out chat messages as stacked bubbles with coloured borders and draws them inside a clipped
 * panel. setItems clears the list and rebuilds it from a message map. addItem wraps each message
 * with TextWrapper, sizes a BubbleItem from the wrapped lines and places it at the running
 * contentHeight. drawItems walks the items in ascending key order, which the skip list keeps, and
 * draws each bubble in state 1 as a border, a body and text lines. addItem reads wrapWidth, so it
 * should be set before items are added.
 */
package game.view;

import android.graphics.Canvas;

import app.game.CanvasRenderer;
import app.game.GamePaint;
import com.game.core.GameBean;
import config.GameConfig;
import game.net.ChatMessage;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

public final class BubbleList extends CanvasRenderer {

	public final ConcurrentSkipListMap items;

	public final GameBean bean;

	public int panelWidth;

	public int viewHeight;

	public int wrapWidth;

	/**
	 * Y of the next bubble's top, relative to offsetY. Each addItem grows it, and setItems resets
	 * it.
	 */
	public int contentHeight;

	public BubbleList(GameBean bean) {
		super(bean);
		this.bean = bean;
		this.items = new ConcurrentSkipListMap();
	}

	/**
	 * Each bubble stacks below the previous one, and contentHeight advances by the bubble height plus a
	 * gap of 20.
	 */
	public final void addItem(long key, ChatMessage message) {

		final String name = message.sender;
		final int color = message.color;
		String text = message.text;
		GamePaint paint = new GamePaint(color);

		TextWrapper wrapper = new TextWrapper(name, text, bean.textSize, this.wrapWidth, bean.screenMetrics);

		int x = this.offsetX + GameConfig.BUBBLE_MARGIN[0];
		int y = contentHeight;
		BubbleItem item = new BubbleItem(bean);
		item.paint = paint;
		item.offsetX = x;
		item.offsetY = this.offsetY + y;
		item.lines = wrapper;
		// Adds 10 of padding on each side of the widest line, matching the text's x inset of 10 in
		// drawItems.
		item.width = (int) wrapper.maxWidth + 20;
		// Height is 20 of padding, plus 10 between each pair of lines, plus every line's measured
		// height, title line included. For example, a title and two chunks, each 12 high, give 20
		// + 20 + 36 = 76.
		int bubbleHeight = 20;
		int lineCount = wrapper.lines.size();
		bubbleHeight += (lineCount - 1) * 10;
		for (int i = 0; i < lineCount; ++i) {
			bubbleHeight += (int) ((MeasuredText) wrapper.lines.get(i)).height;
		}
		item.height = bubbleHeight;
		item.setState(1);
		contentHeight = y + 20 + bubbleHeight;
		// A repeated key replaces the earlier entry while contentHeight still grows.
		items.put(key, item);
	}

	public final void drawItems(Canvas canvas) {
		clipRect(canvas, offsetX, offsetY, panelWidth, viewHeight);
		Iterator it = items.values().iterator();
		while (it.hasNext()) {
			BubbleItem item = (BubbleItem) it.next();
			// scrollOffset shifts the bubble upward from its laid-out position.
			int y = item.offsetY - item.scrollOffset;
			if (item.stateId == 1) {
				// This rect is 5 larger on every side and uses the message colour, so it shows as
				// a border around the body fill drawn next.
				item.fillRoundRect(canvas, item.offsetX - 5, y - 5, item.width + 10, item.height + 10, item.paint);
				item.fillRoundRect(canvas, item.offsetX, y, item.width, item.height, item.getPaint(2));
				Vector texts = item.lines.lines;
				int textY;
				int textX = item.offsetX + 10;
				int count = texts.size();
				for (int i = 0; i < count; ++i) {
					// Each line starts 10 below the end of the previous one. With the height
					// formula from addItem, this leaves 10 of padding under the last line.
					y = textY = y + 10;
					MeasuredText line = (MeasuredText) texts.get(i);
					item.drawText(canvas, line.text, textX, y, item.lines.paint);
					y += (int) line.height;
				}
			}
		}
		canvas.restore();
	}

	public final void applyLayout(int[] params) {
		this.panelWidth = params[2];
		this.viewHeight = params[3];
		setOffset(params);
	}

	/**
	 * Rebuilds from scratch by clearing, resetting contentHeight to the top margin and re-adding in the
	 * map's key order.
	 */
	public final void setItems(ConcurrentSkipListMap messageMap) {
		items.clear();
		// Layout restarts at the top margin, and addItem then stacks each bubble below the
		// previous one.
		contentHeight = GameConfig.BUBBLE_MARGIN[1];
		Set<Map.Entry> entries = messageMap.entrySet();
		for (Map.Entry entry : entries) {
			Long key = (Long) entry.getKey();
			ChatMessage message = (ChatMessage) entry.getValue();
			addItem(key, message);
		}
	}
}
