/*
 * Holds the scroll state and paints for a list of channel rows. The rows map is not set in the
 * constructor, so it must be assigned before findIndex or updateMaxScroll is called.
 */
package game.view;

import app.game.CanvasRenderer;
import app.game.GamePaint;
import com.game.core.GameBean;
import game.net.ChannelInfo;

import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListMap;

public final class ScrollList extends CanvasRenderer {

	public GamePaint titlePaint;

	public GamePaint normalPaint;

	public GamePaint selectedPaint;

	public GamePaint hintPaint;

	public GamePaint borderPaint;

	public int contentHeight;

	public int pageStart;

	public int scrollPos;

	public int rowHeight;

	public int selectedIndex = -1;

	public int scrollBase;

	public int itemCount;

	public int maxScroll;

	public int paddingSpace;

	public int borderWidth;

	public int rowSpacing;

	public ConcurrentSkipListMap rows;

	public int lineCount;

	public final float density;

	public ScrollList(GameBean bean) {
		super(bean);
		this.density = bean.screenMetrics.scaleX;
	}

	/**
	 * Scans the rows in key order and returns the id, not the position, of the first row whose
	 * name matches. It returns -1 when no row matches.
	 */
	public final int findIndex(String name) {
		Iterator it = this.rows.values().iterator();
		while (it.hasNext()) {
			ChannelInfo roomInfo = (ChannelInfo) it.next();
			if (!roomInfo.name.equals(name))
				continue;
			return roomInfo.id;
		}
		return -1;
	}

	/**
	 * Clamps to the range 0 to maxScroll. For example, base 100, content 50 and start 30 give 120,
	 * which a maxScroll of 80 cuts to 80.
	 */
	public final int clampScroll() {
		int candidate = scrollBase + contentHeight - pageStart;
		if (candidate > maxScroll) {
			return maxScroll;
		}
		if (candidate < 0) {
			return 0;
		}
		return candidate;
	}

	/**
	 * For example, 10 rows of height 40 give 400. A scrollPos of 300 then leaves 100, and a
	 * scrollPos of 400 or more gives 0.
	 */
	public final void updateMaxScroll() {
		int contentSize = rowHeight * this.rows.size();
		if(scrollPos<contentSize)
		 maxScroll=contentSize-scrollPos;
		else
		  maxScroll = 0;
	}
}
