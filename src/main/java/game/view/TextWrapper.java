package game.view;

import app.game.GamePaint;
import app.game.ScreenMetrics;
import util.StringUtil;

import java.util.ArrayList;
import java.util.Vector;

public final class TextWrapper {

	public final GamePaint paint;

	public final Vector lines;

	public float maxWidth;

	/**
	 * The second string is the text that gets wrapped, and the first string becomes the title line
	 * with a colon appended.
	 */
	public TextWrapper(String name, String text, int textSize, float wrapWidth, ScreenMetrics metrics) {
		String title=StringUtil.appendSeparator(name, ":");
		this.lines = new Vector();
		this.paint = new GamePaint(metrics.scaleX, 0, 0, 0, textSize);
		// the first line holds the title, the wrapped text follows
		MeasuredText titleLine = new MeasuredText(title, this.paint, metrics);
		this.lines.add(titleLine);
		// maxWidth starts at the title width so the bubble also fits the title.
		this.maxWidth = titleLine.width;
		// The wrap width is wrapWidth times scaleX, in the same pixels that measureText returns.
		float contentWidth = metrics.scaleX * wrapWidth;
		int index = 0;
		ArrayList chunks = new ArrayList();
		// cut the text into chunks no wider than contentWidth
		while (index < text.length()) {
			int startIndex = index;
			float width = 0.0f;
			// Widths are summed one character at a time. The character that overflows starts the
			// next chunk, unless it is the chunk's first, which then stands alone.
			while (index < text.length()) {
				width += this.paint.measureText(String.valueOf(text.charAt(index)));
				if (width > contentWidth && index > startIndex)
					break;
				++index;
			}
			if (startIndex < index)
				chunks.add(text.substring(startIndex, index));
		}
		int chunkCount = chunks.size();
		String[] chunkArray = new String[chunkCount];
		chunks.toArray(chunkArray);
		for (int i = 0; i < chunkCount; ++i) {
			MeasuredText textMetrics = new MeasuredText(chunkArray[i], this.paint, metrics);
			lines.add(textMetrics);
			float lineWidth=textMetrics.width;
			if (lineWidth > this.maxWidth)
				this.maxWidth =lineWidth;
		}
	}
}
