package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

/**
 * A text field: typed keys edit it in place, Fire edits it in the phone's text box.
 */
public class InputField extends ItemScreen implements CommandListener {
	public ListOwner listOwner;
	public boolean initialized;
	private final int maxSize;
	private final int constraints;
	private TextBox editor;
	private Screen returnTo;

	public InputField(String label, String text, int maxSize, int constraints) {
		this(label, text, maxSize, constraints, null, false, false, null, null);
	}

	public InputField(String label, String text, int maxSize, int constraints, String validation,
			boolean isPassword, boolean isRequired, String allowedChars, StyleSet style) {
		// A null text becomes "", so the length checks when typing never meet null.
		super(label, text == null ? "" : text, 1, style);
		this.maxSize = maxSize;
		this.constraints = constraints;
	}

	public void setStyle(StyleSet style, int flags) {
		applyStyle(style);
		initialized = true;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public void refresh() {
		relayout();
	}

	public void updateTimer(long time, Painter p) {
	}

	public void itemsChanged(ItemList items) {
	}

	public void setText(String text) {
		super.setText(text == null ? "" : text);
	}

	protected void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		super.paintContent(x, y, leftBorder, rightBorder, g);
		int top = captionLines * getFont().getHeight();
		g.setColor(style.color);
		// The frame encloses the text lines only, starting below the caption lines.
		g.drawRect(x - 1, y + top - 1, width - style.left - style.right, contentHeight - top + 1);
	}

	/** Typing: a printable key adds its character, backspace takes the last one. */
	protected boolean handleNavigation(int keyCode, int gameAction) {
		// A printable key is a code of 32 or more, other than DEL (127), and below 0xffff so the
		// cast to char keeps it whole. Nothing is added once the text has reached maxSize.
		if (keyCode >= 32 && keyCode < 0xffff && keyCode != 127 && text.length() < maxSize) {
			setText(text + (char) keyCode);
		} else if ((keyCode == 8 || keyCode == -8) && text.length() > 0) {
			setText(text.substring(0, text.length() - 1));
		} else {
			return false;
		}
		// The list owner is told after every change that was made by typing.
		if (listOwner != null) {
			listOwner.applyFilter(this);
		}
		return true;
	}

	protected boolean handlePointer(int x, int y) {
		return false;
	}

	protected boolean handlePressed(int x, int y) {
		return false;
	}

	protected boolean handleKey(int keyCode, int gameAction) {
		Screen s = getScreen();
		if (s != null && s.isSelectKey(keyCode, gameAction)) {
			// Remembered so that commandAction can return to this screen after both OK and Cancel.
			returnTo = s;
			// The TextBox constructor throws IllegalArgumentException when maxSize is not above
			// zero or the text is longer than maxSize.
			editor = new TextBox(caption == null ? "" : caption, text, maxSize, constraints);
			editor.addCommand(AppConfig.okCommand);
			editor.addCommand(AppConfig.cancelCommand);
			editor.setCommandListener(this);
			AppConfig.currentDisplay.setCurrent(editor);
			return true;
		}
		// Of the negative key codes, only -8 (backspace) reaches typing. UP and DOWN are left free
		// to move the focus.
		return (keyCode > 0 || keyCode == -8) && gameAction != Screen.UP && gameAction != Screen.DOWN && handleNavigation(keyCode, gameAction);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == AppConfig.okCommand) {
			// Only OK takes the edited string. Cancel leaves the old text as it was.
			setText(editor.getString());
		}
		AppConfig.currentDisplay.setCurrent(returnTo);
	}
}
