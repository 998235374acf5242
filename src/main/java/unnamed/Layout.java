package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Places the items of a GroupItem and moves the focus between them.
 */
public abstract class Layout implements Drawable {
	protected GroupItem group;
	protected boolean stretch;
	protected boolean pendingFocus;
	protected int maxWidth;
	protected int height;
	protected int flags;
	protected int hGap = 3;
	protected int vGap = 1;
	protected int selectedIndex = -1;

	/** Places the items of comp; height and maxWidth are then the size they take. */
	protected abstract void layout(Component comp, int firstLineWidth, int availWidth);

	protected abstract void paintRows(Component comp, int x, int y, int paintMinX, int paintMaxX, Graphics g);

	/** Moves the focus for a key; returns the newly focused item or null. */
	protected abstract Component navigate(int keyCode, int gameAction);

	public Screen getScreen() {
		return group == null ? null : group.getScreen();
	}

	protected void selectItem(int index, Component item, int gameAction) {
		selectedIndex = index;
		group.focus(index);
	}

	protected void setFocusItem(int index, Component item) {
		selectItem(index, item, 0);
	}

	/** The next focusable item after (or before) the selected one. */
	protected Component findItem(Component[] items, boolean forward, int step, boolean wrap) {
		// With selectedIndex -1 and step 1 going forward, the search begins at item 0.
		int i = selectedIndex;
		// At most items.length steps are taken, so the search ends even when no item is focusable.
		for (int n = 0; n < items.length; n++) {
			i += forward ? step : -step;
			if (i < 0 || i >= items.length) {
				if (!wrap) {
					return null;
				}
				// Going past either end continues from the other end, but only when wrap is set.
				i = i < 0 ? items.length - 1 : 0;
			}
			// Coming back round to the selected item means no other item can take the focus.
			if (i == selectedIndex) {
				return null;
			}
			if (items[i].focusable != 0) {
				return items[i];
			}
		}
		return null;
	}

	protected void paintItem(Component item, int line, int x, int y, int minX, int maxX,
			int clipX, int clipY, int clipW, int clipH, Graphics g) {
		// Items lying wholly outside the clip rectangle are not painted.
		if (y < clipY + clipH && y + item.height > clipY) {
			item.paint(x, y, minX, maxX, g);
		}
	}

	/**
	 * Reads the four ints in the same order writeTo writes them. The two methods must stay in
	 * step.
	 */
	public void readFrom(DataInputStream in) throws IOException {
		maxWidth = in.readInt();
		height = in.readInt();
		flags = in.readInt();
		selectedIndex = in.readInt();
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(maxWidth);
		out.writeInt(height);
		out.writeInt(flags);
		out.writeInt(selectedIndex);
	}
}
