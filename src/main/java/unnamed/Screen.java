/*
 * Lays out and paints a Canvas in three bands: the ScreenHost status line, an optional bold title
 * with a rule under it, and one content component, clipped to the area below and shifted up by
 * scrollY. Keys go to the content first through handleNavigation. Keys it does not take scroll the
 * view. The commands of every item on the focus chain (the content, then each GroupItem's
 * focusedItem) are kept on the soft keys by updateItemCommands and are offered to those items
 * first. Other commands go to the listener stored by setCommandListener. followFocus makes the
 * next paint scroll the focused item into view.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A Canvas that paints the status line (ScreenHost), its title and one content component,
 * moves the focus with the keys and shows the focused items' commands on the soft keys.
 */
public class Screen extends Canvas {
	public StyleSet style;
	public int contentX, contentY, contentWidth, contentHeight, screenWidth, screenHeight;
	protected Component content;
	private String title;
	private int scrollY;
	/**
	 * Set when the content took a key; scrollToFocus clears it on the next paint, so later paints
	 * do not undo scrolling done with UP and DOWN.
	 */
	private boolean followFocus = true;
	private CommandListener listener;
	/**
	 * Holds the item commands currently added to the Canvas; updateItemCommands compares against
	 * it so each command is added or removed only once.
	 */
	private final ItemList itemCommands = new ItemList(4);

	public Screen(String title, StyleSet style) {
		this.title = title;
		this.style = style != null ? style : AppConfig.defaultStyle;
		// super is needed because this class overrides setCommandListener to store the
		// application's listener; the Canvas itself keeps the forwarder.
		super.setCommandListener(new CommandForwarder(this));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		repaint();
	}

	public void setContent(Component c) {
		content = c;
		// The component becomes the root: it has no parent, belongs to this screen and is focused;
		// the view returns to the top.
		c.parent = null;
		c.screen = this;
		c.hasFocus = true;
		scrollY = 0;
		repaint();
	}

	/**
	 * The listener is not handed to the Canvas; commands reach it only through dispatch.
	 */
	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	/** Gives the command to the screen's listener. */
	public void dispatch(Command c) {
		if (listener != null) {
			listener.commandAction(c, this);
		}
	}

	/** A command goes to the focused items (when it is one of theirs), then to the listener. */
	public void dispatchCommand(Command c) {
		// The soft keys are rebuilt after handling, because a command may move the focus or change
		// an item's commands.
		if (!handleCommand(c)) {
			dispatch(c);
		}
		updateItemCommands();
		repaint();
	}

	/** Gives an item command to the focused items, outermost first. */
	protected boolean handleCommand(Command c) {
		// Only commands from the focus chain are offered to items; the first item that returns
		// true ends the walk, so an outer group can take a command before its focused child.
		if (itemCommands.contains(c)) {
			for (Component item = content; item != null; item = focusedChild(item)) {
				if (item.handleCommand(c)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Component focusedChild(Component c) {
		// Only a GroupItem has a focused child; any other component ends the chain.
		return c instanceof GroupItem ? ((GroupItem) c).focusedItem : null;
	}

	void updateItemCommands() {
		// Collects the commands of the whole focus chain, then removes those that disappeared and
		// adds the new ones; for example old {A, B} and now {B, C} removes A, adds C and leaves B
		// alone.
		ItemList now = new ItemList(4);
		for (Component item = content; item != null; item = focusedChild(item)) {
			for (int i = 0; i < item.commands.size(); i++) {
				now.add(item.commands.get(i));
			}
		}
		for (int i = 0; i < itemCommands.size(); i++) {
			if (!now.contains(itemCommands.get(i))) {
				super.removeCommand((Command) itemCommands.get(i));
			}
		}
		for (int i = 0; i < now.size(); i++) {
			if (!itemCommands.contains(now.get(i))) {
				super.addCommand((Command) now.get(i));
			}
		}
		// The list is replaced after the comparison, so the next call compares against what the
		// Canvas now shows.
		itemCommands.clear();
		itemCommands.addAll(now);
	}

	/** True for the key that selects (Fire). */
	public boolean isSelectKey(int keyCode, int gameAction) {
		return gameAction == FIRE;
	}

	protected boolean isScreenEvent(int keyCode, int gameAction) {
		// Any key code under 32 counts, negative codes included.
		return keyCode < 32;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	/** Screens scroll, so their content has no height limit. */
	public int getMaxHeight() {
		// Half of Integer.MAX_VALUE (1073741823), which leaves room to add a further height
		// without passing the int range.
		return Integer.MAX_VALUE >> 1;
	}

	protected void keyPressed(int keyCode) {
		int gameAction = 0;
		// getGameAction throws IllegalArgumentException for a code that is not a valid key;
		// gameAction then stays 0 and the key still reaches the content.
		try {
			gameAction = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
		}
		// The width matches what paint passes (contentWidth - 2, where contentWidth is the screen
		// width).
		if (content != null && !content.laidOut) {
			// a key before the first paint moves the focus in a laid out content
			content.layout(getWidth() - 2, getWidth() - 2);
		}
		// A key the content does not take scrolls by two default font lines, for example 28 pixels
		// with a 14-pixel font; UP stops at 0, and DOWN is clamped by scrollToFocus at the next
		// paint.
		if (!handleNavigation(keyCode, gameAction)) {
			int step = Font.getDefaultFont().getHeight() * 2;
			if (gameAction == DOWN) {
				scrollY += step;
			} else if (gameAction == UP) {
				scrollY = Math.max(0, scrollY - step);
			}
		} else {
			// The content took the key and may have moved the focus, so the next paint follows it.
			followFocus = true;
		}
		updateItemCommands();
		repaint();
	}

	protected void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		handlePressed(x, y);
	}

	protected boolean handleNavigation(int keyCode, int gameAction) {
		return content != null && content.handleKey(keyCode, gameAction);
	}

	protected boolean handlePointer(int x, int y) {
		return false;
	}

	protected boolean handlePressed(int x, int y) {
		return false;
	}

	public void updateTimer(long time, Painter p) {
	}

	protected void onItemChanged(ItemList items, Component item) {
	}

	public void applyStyle(StyleSet style) {
	}

	protected void layoutContent(int x, int y, int width, int height) {
		contentX = x;
		contentY = y;
		contentWidth = width;
		contentHeight = height;
	}

	protected void paintInput(Graphics g) {
	}

	public void showNotify() {
		screenWidth = getWidth();
		screenHeight = getHeight();
		if (content != null) {
			// Lays out and sets a first focus before the screen is shown; a GroupItem with focused
			// == -1 has no focused item yet.
			content.layout(screenWidth, screenWidth);
			if (content instanceof GroupItem && ((GroupItem) content).focused == -1) {
				((GroupItem) content).focusFirst();
			}
		}
		updateItemCommands();
	}

	protected void paint(Graphics g) {
		screenWidth = getWidth();
		screenHeight = getHeight();
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// top collects the heights of the status line and the title; the content area starts below
		// them.
		int top = 0;
		if (ScreenHost.isEnabled()) {
			ScreenHost.paint(g, 0, 0);
			top = ScreenHost.root.height;
		}
		if (title != null) {
			Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			g.setFont(f);
			g.setColor(0x203060);
			g.drawString(title, 2, top + 1, Graphics.TOP | Graphics.LEFT);
			// The title band is the font height plus 2, with the rule on its last row; a 16-pixel
			// font at top 0 gives top 18 and a line at y 17.
			top += f.getHeight() + 2;
			g.drawLine(0, top - 1, screenWidth, top - 1);
		}
		layoutContent(0, top, screenWidth, screenHeight - top);
		if (content == null) {
			return;
		}
		// Laid out 2 pixels narrower and painted at contentX + 1, which leaves one pixel on each
		// side; the -scrollY offset is applied when painting.
		content.layout(contentWidth - 2, contentWidth - 2);
		scrollToFocus();
		g.setClip(contentX, contentY, contentWidth, contentHeight);
		content.paint(contentX + 1, contentY - scrollY, contentX, contentX + contentWidth, g);
		// The clip is widened again so paintInput can draw anywhere on the screen.
		g.setClip(0, 0, screenWidth, screenHeight);
		paintInput(g);
	}

	/** After a focus move the focused item is brought into view. */
	private void scrollToFocus() {
		// Clamps scrollY to 0 through content.height - contentHeight, and to 0 when the content is
		// shorter; for content 500 high in a 300 area, 260 becomes 200.
		scrollY = Math.max(0, Math.min(scrollY, content.height - contentHeight));
		if (!followFocus || focusedChild(content) == null) {
			return;
		}
		followFocus = false;
		int top = 0;
		Component c = content;
		// Sums each level's contentTop and the focused child's y, giving the focused leaf's top in
		// the root content's coordinates.
		while (focusedChild(c) != null) {
			top += c.contentTop + focusedChild(c).y;
			c = focusedChild(c);
		}
		// Scrolls as little as needed; the top check comes second, so an item taller than the view
		// is shown from its top. Top 400, height 40 and area 300 at scrollY 0 give 140.
		if (top + c.height > scrollY + contentHeight) {
			scrollY = top + c.height - contentHeight;
		}
		if (top < scrollY) {
			scrollY = top;
		}
	}
}
