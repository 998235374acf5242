/*
 * Registers itself as the tag handler for br, p, b and i, and turns each text run into an inline
 * ItemScreen. Start and end tags of b and i switch the bold and italic flags. br or p sets a
 * pending break that the next text item takes as LAYOUT_NEWLINE_BEFORE.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

/**
 * A page view: HTML text with line breaks (br, p), bold (b) and italics (i).
 */
public class TextBuffer extends WebView implements TagHandler {
	/**
	 * Indexed by Font style bits: 0 plain, 1 bold, 2 italic, 3 both; shared by every instance.
	 */
	private static final StyleSet[] fontStyles = new StyleSet[4];
	private boolean bold, italic, lineBreak;

	public TextBuffer() {
		addTagHandler("br", this);
		addTagHandler("p", this);
		addTagHandler("b", this);
		addTagHandler("i", this);
	}

	public void load(InputStream in) throws IOException {
		parseStreamWithEncoding(in, "UTF-8");
	}

	public void reset() {
		removeAll();
		// Clears the flags, so a pending break or bold does not carry over to the next page.
		bold = italic = lineBreak = false;
	}

	public boolean handleTag(GroupItem parent, StringSource input, String tagName, boolean start,
			ObjectMap attrs, StyleSet style) {
		String tag = tagName.toLowerCase();
		if (tag.equals("b")) {
			bold = start;
		} else if (tag.equals("i")) {
			italic = start;
		} else {
			// Only br and p remain here, start or end tag alike.
			lineBreak = true;
		}
		return true;
	}

	public boolean handleCommand(Command c) {
		return false;
	}

	protected void handleText(String text) {
		// Empty text makes no item, so a pending break waits for the next non-empty text.
		if (text.length() == 0) {
			return;
		}
		int fontStyle = (bold ? Font.STYLE_BOLD : 0) | (italic ? Font.STYLE_ITALIC : 0);
		if (fontStyles[fontStyle] == null) {
			fontStyles[fontStyle] = new StyleSet(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Graphics.TOP | Graphics.LEFT, 0, null,
					Font.getFont(Font.FACE_SYSTEM, fontStyle, Font.SIZE_SMALL), null, null, null, null);
		}
		ItemScreen item = new ItemScreen(null, text, fontStyles[fontStyle]);
		item.inline = true;
		if (lineBreak) {
			item.setFlags(Item.LAYOUT_NEWLINE_BEFORE);
			lineBreak = false;
		}
		addComponent(item);
	}
}
