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
	public TextWrapper(String text, String charset, int textSize, float wrapWidth, ScreenMetrics metrics) {
		String title=StringUtil.appendSeparator(text, ":");
		this.lines = new Vector();
		this.paint = new GamePaint(metrics.scaleX, 0, 0, 0, textSize);
		// the first line holds the title, the wrapped text follows
		MeasuredText metrics2 = new MeasuredText(title, this.paint, metrics);
		this.lines.add(metrics2);
		// maxWidth starts at the title width so the bubble also fits the title.
		this.maxWidth = metrics2.width;
		// The wrap width is wrapWidth times scaleX, in the same pixels that measureText returns.
		float contentWidth = metrics.scaleX * wrapWidth;
		int index = 0;
		ArrayList chunks = new ArrayList();
		// cut the text into chunks no wider than contentWidth
		while (index < charset.length()) {
			int startIndex = index;
			float width = 0.0f;
			// Widths are summed one character at a time. The character that overflows starts the
			// next chunk, unless it is the chunk's first, which then stands alone.
			while (index < charset.length()) {
				width += this.paint.measureText(String.valueOf(charset.charAt(index)));
				if (width > contentWidth && index > startIndex)
					break;
				++index;
			}
			if (startIndex < index)
				chunks.add(charset.substring(startIndex, index));
		}
		int chunkCount = chunks.size();
		String[] chunkArray = new String[chunkCount];
		chunks.toArray(chunkArray);
		for (int i = 0; i < chunkCount; ++i) {
			MeasuredText textMetrics = new MeasuredText(chunkArray[i], this.paint, metrics);
			lines.add(textMetrics);
			float w2=textMetrics.width;
			if (w2 > this.maxWidth)
				this.maxWidth =w2;
		}
	}
}
