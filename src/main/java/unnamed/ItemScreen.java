package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text item: an optional caption above a text that wraps at the item's width.
 */
public class ItemScreen extends Component {
	protected String text;
	protected int horizontalGap = 2, verticalGap = 2;
	protected boolean fillWidth;
	int captionLines;
	private Vector lines = new Vector();

	public ItemScreen(String label, String text) {
		this(label, text, 0, null);
	}

	public ItemScreen(String label, String text, StyleSet style) {
		this(label, text, 0, style);
	}

	public ItemScreen(String label, String text, int appearance, StyleSet style) {
		super(style);
		caption = label;
		this.text = text;
		// Appearance 0 makes an item that cannot take the focus. Any other value makes it
		// focusable.
		focusable = appearance != 0 ? 1 : 0;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		relayout();
	}

	public String getTitle() {
		return caption;
	}

	Font getFont() {
		return style.font != null ? style.font : Font.getDefaultFont();
	}

	protected void sizeContent(int availWidth, int fullWidth) {
		layoutContent(availWidth, fullWidth);
	}

	protected void layoutContent(int w, int fullWidth) {
		Font f = getFont();
		lines.removeAllElements();
		if (caption != null) {
			wrap(caption, f, w, lines);
		}
		// This count marks where the caption ends. paint draws those lines bold, and InputField
		// frames only the lines after them.
		captionLines = lines.size();
		if (text != null) {
			wrap(text, f, w, lines);
			// An empty text still takes one line, so an empty input field keeps a line's height.
			if (lines.size() == captionLines) {
				lines.addElement("");
			}
		}
		contentWidth = 0;
		for (int i = 0; i < lines.size(); i++) {
			contentWidth = Math.max(contentWidth, f.stringWidth((String) lines.elementAt(i)));
		}
		// The item is at least one line high, even with neither caption nor text.
		contentHeight = Math.max(lines.size(), 1) * f.getHeight();
	}

	public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		super.paint(x, y, leftBorder, rightBorder, g);
	}

	protected void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		Font f = getFont();
		for (int i = 0; i < lines.size(); i++) {
			g.setFont(i < captionLines ? Font.getFont(f.getFace(), Font.STYLE_BOLD, f.getSize()) : f);
			g.setColor(style.color);
			g.drawString((String) lines.elementAt(i), x, y + i * f.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Opens what the item stands for; a plain text item has nothing to open. */
	public void show(Display display) {
	}

	protected boolean handleCommand(Command c) {
		if (c == AppConfig.selectCommand) {
			show(AppConfig.currentDisplay);
			return true;
		}
		return super.handleCommand(c);
	}

	/** Cuts text into lines no wider than width, at spaces where it can. */
	static void wrap(String text, Font f, int width, Vector lines) {
		int start = 0;
		int len = text.length();
		while (start < len) {
			int nl = text.indexOf('\n', start);
			int end = nl == -1 ? len : nl;
			while (end > start && f.substringWidth(text, start, end - start) > width) {
				int space = text.lastIndexOf(' ', end - 1);
				// The line breaks at a space after start if there is one. Otherwise it gives up
				// one character at a time.
				end = space > start ? space : end - 1;
			}
			// A single character wider than the width gets a line of its own, so start always
			// advances and the loop ends.
			if (end == start) {
				end = start + 1;
			}
			lines.addElement(text.substring(start, end));
			start = end;
			// Skips the spaces at the break and at most one newline, so the next newline starts
			// another line.
			while (start < len && (text.charAt(start) == ' ' || text.charAt(start) == '\n')) {
				start++;
				if (text.charAt(start - 1) == '\n') {
					break;
				}
			}
		}
	}
}
