package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * The base of every item the toolkit paints on a Screen: its place in the parent
 * (x, y), its size, its style, its item commands and its item listener.
 */
public class Component implements ItemListener {
	static final int FOCUS_COLOR = 0xc8d8f0;

	public int x, y, width, height, maxX, maxY;
	public int contentWidth, contentHeight, contentTop;
	public int outerWidth, outerHeight, areaWidth, areaHeight;
	public int marginTop, marginBottom, paddingTop, paddingBottom, borderWidth;
	public int focusable, alignment, paintX, paintY, relativeY;
	/** a width the parent imposes (table cells), 0 for none */
	public int fixedWidth;
	/** an inline item is as wide as its content, a block item takes the whole line */
	public boolean inline, laidOut, hasFocus;
	public boolean visible = true;
	public String caption;
	public StyleSet style;
	public Component owner, parent;
	public Screen screen;
	public ScreenHandler handler;
	protected ItemListener itemListener;
	protected final ItemList commands = new ItemList(2);
	private int flags;
	private Hashtable attributes;

	public Component() {
		this(null);
	}

	public Component(StyleSet style) {
		this.style = style != null ? style : AppConfig.defaultStyle;
	}

	public void applyStyle(StyleSet style) {
		if (style != null) {
			this.style = style;
			laidOut = false;
		}
	}

	public void applyAttributes(StyleSet style) {
		applyStyle(style);
	}

	public void setStyle(StyleSet style) {
		applyStyle(style);
	}

	public StyleSet getStyle() {
		return style;
	}

	public Object getAttribute(String name) {
		return attributes == null ? null : attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		if (attributes == null) {
			attributes = new Hashtable();
		}
		attributes.put(name, value);
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public Component getParent() {
		return parent;
	}

	public Screen getScreen() {
		Component c = this;
		while (c.parent != null) {
			c = c.parent;
		}
		return c.screen;
	}

	/** Lays the component out in the given width; returns its width. */
	public int layout(int firstLineWidth, int availWidth) {
		int w = fixedWidth > 0 ? fixedWidth : availWidth;
		paddingTop = style.top;
		paddingBottom = style.bottom;
		contentTop = paddingTop + borderWidth;
		sizeContent(w - style.left - style.right - 2 * borderWidth, availWidth);
		width = fixedWidth > 0 || !inline ? w : contentWidth + style.left + style.right + 2 * borderWidth;
		height = contentHeight + paddingTop + paddingBottom + 2 * borderWidth;
		outerWidth = width;
		outerHeight = height;
		maxX = x + width;
		maxY = y + height;
		laidOut = true;
		return width;
	}

	public int measureWidth(int firstLineWidth, int availWidth) {
		return layout(firstLineWidth, availWidth);
	}

	public int measureHeight(int firstLineWidth, int availWidth) {
		layout(firstLineWidth, availWidth);
		return height;
	}

	public int getItemHeight(int firstLineWidth, int availWidth) {
		return measureHeight(firstLineWidth, availWidth);
	}

	public void relayout() {
		laidOut = false;
		repaint();
	}

	public void relayout(int firstLineWidth, int availWidth) {
		layout(firstLineWidth, availWidth);
	}

	protected void sizeContent(int availWidth, int fullWidth) {
		contentWidth = 0;
		contentHeight = 0;
	}

	/** Paints background, focus, border and content with the top left corner at x, y. */
	public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		if (!visible) {
			return;
		}
		paintX = x;
		paintY = y;
		if (style.background != null) {
			style.background.draw(x, y, width, height, g);
		}
		if (isFocused()) {
			g.setColor(FOCUS_COLOR);
			g.fillRect(x, y, width, height);
		}
		if (style.border != null) {
			style.border.paintRegion(x, y, width, height, g);
		}
		paintContent(x + style.left + borderWidth, y + contentTop, leftBorder, rightBorder, g);
	}

	protected void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
	}

	/** Adds the component's area to the repaint area. */
	public void paint(Painter p, int x, int y, int w, int h) {
		p.fillRect(x, y, w, h);
	}

	public void paintAt(int availWidth, int availHeight, int rightBorder, int y, Graphics g) {
		layout(availWidth, availWidth);
		paint(0, y, 0, rightBorder, g);
	}

	/** True when this is the leaf of the screen's focus chain. */
	boolean isFocused() {
		if (!hasFocus || parent == null || (this instanceof GroupItem && ((GroupItem) this).focusedItem != null)) {
			return false;
		}
		Component c = parent;
		while (c != null) {
			if (!c.hasFocus) {
				return false;
			}
			c = c.parent;
		}
		return true;
	}

	public void show() {
		visible = true;
	}

	public void hide() {
		visible = false;
	}

	public void requestRepaint() {
		repaint();
	}

	public void repaint() {
		Screen s = getScreen();
		if (s != null) {
			s.repaint();
		}
	}

	public int getAlignment() {
		return style.alignment;
	}

	public void onTick(long delta, Painter p) {
	}

	public void fireChange() {
		repaint();
	}

	public void addCommand(Command c) {
		if (!commands.contains(c)) {
			commands.add(c);
		}
	}

	public void removeCommand(Command c) {
		commands.remove(c);
	}

	public void setListener(ItemListener l) {
		itemListener = l;
	}

	protected boolean handleKey(int keyCode, int gameAction) {
		return false;
	}

	/** An item command goes to the item listener. */
	protected boolean handleCommand(Command c) {
		if (itemListener != null && commands.contains(c)) {
			itemListener.onCommand(c, this);
			return true;
		}
		return false;
	}

	public void onCommand(Command c, Component source) {
		handleCommand(c);
	}
}
