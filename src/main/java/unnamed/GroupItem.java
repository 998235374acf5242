/*
 * Holds child components in an ItemList, sizes and paints them through its Layout, and tracks
 * which child has focus. Adding, inserting or clearing children marks the group for relayout and
 * repaint. Focus moves down nested groups until a leaf child is focused, and keys go first to the
 * focused child, then to handleSelectKey, then to the layout's navigation.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A component that holds other components, placed by a FlowLayout, one of them focused.
 */
public class GroupItem extends Component {
	public ItemList itemList = new ItemList();
	/**
	 * Index of the focused child, kept in step with focusedItem and the layout's selectedIndex; -1
	 * for none.
	 */
	public int focused = -1;
	public Component focusedItem;
	/**
	 * Focus to apply after a layout while layoutPending is set; -1 for none.
	 */
	public int pendingFocus = -1;
	public boolean attached, dirty, layoutPending, stretchItems;
	public Command selectCommand, defaultAction;
	public int contentOffsetY;
	protected Layout view = new FlowLayout();
	private int scrollX, scrollY;

	public GroupItem(boolean stretchItems) {
		this(null, stretchItems, null, -1);
	}

	public GroupItem(boolean stretchItems, StyleSet style) {
		this(null, stretchItems, style, -1);
	}

	public GroupItem(String label, boolean stretchItems, StyleSet style, int focus) {
		super(style);
		caption = label;
		this.stretchItems = stretchItems;
		pendingFocus = focus;
	}

	public void initialize(StyleSet style, boolean standalone) {
		applyStyle(style);
		attached = true;
	}

	public void add(Component c) {
		itemList.add(c);
		c.parent = this;
		c.owner = this;
		relayout();
	}

	public void addItem(Component c) {
		add(c);
	}

	public void addComponent(Component c) {
		add(c);
	}

	public void insertItem(int index, Component c, int unused) {
		// Removing first means a child already in the list moves instead of appearing twice.
		itemList.remove(c);
		itemList.insert(index, c);
		c.parent = this;
		c.owner = this;
		relayout();
	}

	/**
	 * Sets the parent links only; the group g does not list this item.
	 */
	public void attachTo(GroupItem g) {
		parent = g;
		owner = g;
	}

	public void clear() {
		itemList.clear();
		focused = -1;
		focusedItem = null;
		view.selectedIndex = -1;
		relayout();
	}

	public void clearItems() {
		clear();
	}

	public void removeAll() {
		clear();
	}

	public void setItems(ItemList items) {
		clear();
		for (int i = 0; i < items.size(); i++) {
			add((Component) items.get(i));
		}
	}

	public void restoreState(ItemList items) {
		setItems(items);
	}

	public void itemsChanged(ItemList items) {
		relayout();
	}

	public void updateLayout() {
		relayout();
	}

	public Component itemAt(int i) {
		return (Component) itemList.get(i);
	}

	public Component getComponent(int i) {
		return itemAt(i);
	}

	public int getComponentCount() {
		return itemList.size();
	}

	public int size() {
		return itemList.size();
	}

	public int indexOf(Component c) {
		return itemList.indexOf(c);
	}

	public Component[] getItems() {
		return (Component[]) itemList.toArray(new Component[itemList.size()]);
	}

	public Component getSelectedItem() {
		return focusedItem;
	}

	public void setAvailableHeight(int h) {
		areaHeight = h;
	}

	public int getPadding() {
		return style.top;
	}

	public String resolveUrl(String url, Component c) {
		return url;
	}

	public int getScrollX() {
		return scrollX;
	}

	public int getScrollY() {
		return scrollY;
	}

	public void setScrollX(int x) {
		scrollX = x;
	}

	public void setScrollY(int y, boolean smooth) {
		scrollY = y;
	}

	/** Moves the focus to item i (-1: none); a focused group focuses its first item. */
	public void focus(int i) {
		if (focusedItem != null) {
			focusedItem.hasFocus = false;
		}
		// An index at or past the end clears the focus, e.g. focus(3) on a group of three items.
		focused = i < itemList.size() ? i : -1;
		focusedItem = focused == -1 ? null : itemAt(focused);
		view.selectedIndex = focused;
		if (focusedItem != null) {
			focusedItem.hasFocus = true;
			// A group that gets focus with nothing focused inside passes it to its first focusable
			// child, so isFocused finds the leaf.
			if (focusedItem instanceof GroupItem && ((GroupItem) focusedItem).focused == -1) {
				((GroupItem) focusedItem).focusFirst();
			}
		}
		repaint();
	}

	public void focusFirst() {
		for (int i = 0; i < itemList.size(); i++) {
			// If no child is focusable, the focus stays as it was.
			if (itemAt(i).focusable != 0) {
				focus(i);
				return;
			}
		}
	}

	protected void sizeContent(int availWidth, int fullWidth) {
		int top = 0;
		if (caption != null) {
			// A caption takes one bold small line plus one pixel above the items, and makes the
			// content at least the full available width.
			top = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).getHeight() + 1;
		}
		view.layout(this, availWidth, availWidth);
		contentWidth = Math.max(view.maxWidth, top > 0 ? availWidth : 0);
		contentHeight = view.height + top;
		// Shifting contentTop moves the items below the caption; paintContent subtracts it again
		// to draw the caption at the top padding.
		contentTop += top;
		// The group is focusable only when its layout reports flags.
		focusable = view.flags != 0 ? 1 : 0;
		if (layoutPending) {
			layoutPending = false;
			if (pendingFocus >= 0) {
				focus(pendingFocus);
			}
		}
	}

	protected void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		if (caption != null) {
			Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
			g.setFont(f);
			g.setColor(style.color);
			g.drawString(caption, x, y - contentTop + paddingTop, Graphics.TOP | Graphics.LEFT);
		}
		view.paintRows(this, x, y, leftBorder, rightBorder, g);
	}

	protected boolean handleSelectKey(int key, int gameKey) {
		return false;
	}

	protected boolean handleKey(int key, int gameKey) {
		// The focused child sees the key first, so a nested group can consume it before this group
		// navigates.
		if (focusedItem != null && focusedItem.handleKey(key, gameKey)) {
			return true;
		}
		if (handleSelectKey(key, gameKey)) {
			return true;
		}
		return view.navigate(key, gameKey) != null;
	}
}
