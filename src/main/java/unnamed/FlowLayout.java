/*
 * Lays out a group's child components in left-to-right rows that wrap when the next item would
 * pass the available width, then paints those rows and moves focus between them. layout walks the
 * items through placeItem, which measures each item and appends it to the current row; closeLine
 * then fixes each item's x and y, applies alignment, and adds the row to lines. paintRows and
 * navigate both read the rows that layout builds, and focusPos carries the remembered column from
 * one vertical move to the next. readFrom and writeTo save and restore the same fields in the same
 * order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

public class FlowLayout extends Layout {
	/**
	 * Finished rows in top-to-bottom order, each an ItemList of Components; navigate and paintRows
	 * read only this list.
	 */
	private ItemList lines;
	private ItemList currentLine;
	/**
	 * Width of the open row, adding hGap after every item except the first.
	 */
	private int lineWidth;
	private int lineHeight;
	/**
	 * Remembered horizontal centre used for UP and DOWN moves; -1 means none is stored yet.
	 */
	private int focusPos = -1;
	private int totalHeight;
	private boolean rightAligned;
	
	protected void layout(Component comp, int firstLineWidth, int availWidth) {
		group = (GroupItem)comp;
		Component[] items = group.getItems();
			
		stretch = group.stretchItems;
		// A group nested as one of several siblings in a parent GroupItem never stretches its
		// items.
		if (comp.getParent() instanceof GroupItem && ((GroupItem)comp.getParent()).getItems().length > 1)
			stretch = false;
		
		lineHeight = lineWidth = maxWidth = height = 0;
		currentLine = new ItemList();
		lines = new ItemList();
		boolean isFocusable = false;
		totalHeight = 0;
		for (int i = 0; i < items.length; i++) {
			Component item = items[i];
			placeItem(i, item, firstLineWidth, availWidth);
			if (item.focusable != 0)
				isFocusable = true;
		}
		// The final row is closed with flags 0, so it gets no horizontal or vertical alignment.
		closeLine(availWidth, 0);
		
		flags = isFocusable ? 3 : 0;
		
		// Right alignment applies only when both LAYOUT_RIGHT and LAYOUT_EXPAND are set; paintRows
		// uses it.
		rightAligned = ((comp.getFlags() & Item.LAYOUT_RIGHT) == Item.LAYOUT_RIGHT &&
				(comp.getFlags() & Item.LAYOUT_EXPAND) == Item.LAYOUT_EXPAND);
	}
	
	void placeItem(int i, Component item, int firstLineWidth, int availWidth) {
		int flags = item.getFlags();
		boolean expand = false;
		// measure without LAYOUT_EXPAND, restore it afterwards
		if ((flags & Item.LAYOUT_EXPAND) == Item.LAYOUT_EXPAND) {
			item.setFlags(flags ^ Item.LAYOUT_EXPAND);
			expand = true;
		}
		
		item.layout(firstLineWidth, availWidth);
		// Focus waiting for a target goes to the first focusable item reached, and the flag is
		// then cleared so no later item takes it.
		if (pendingFocus) {
			if (item.focusable != 0) {
				setFocusItem(i, item);
				pendingFocus = false;
			}
		}
		int iw = item.layout(firstLineWidth, availWidth);
		int ih = item.measureHeight(firstLineWidth, availWidth);
		
		// LAYOUT_EXPAND is restored here so that closeLine can still see it and widen the item.
		if (expand)
			item.setFlags(flags);
		
		// Wraps before the item when it asks for a new line or would overflow: with availWidth
		// 100, lineWidth 70, hGap 4 and iw 30, 104 > 100 closes the row first.
		if (Item.LAYOUT_NEWLINE_BEFORE == (flags & Item.LAYOUT_NEWLINE_BEFORE) || lineWidth + hGap + iw > availWidth)
			closeLine(availWidth, flags);
		
		lineWidth += iw;
		if (currentLine.size() == 0)
			lineHeight = ih;
		else {
			if (lineHeight < ih)
				lineHeight = ih;
			lineWidth += hGap;
		}
		currentLine.add(item);

		// An expanding item always ends its row, so it can take the row's leftover width.
		if (Item.LAYOUT_NEWLINE_AFTER == (flags & Item.LAYOUT_NEWLINE_AFTER) || expand) 
			closeLine(availWidth, flags);
	}
	
	private void closeLine(int w, int flags) {
		if (currentLine.size() == 0)
			return;
		
		// Starts from the row width minus the gaps between items; the loop then subtracts each
		// item's width, leaving the unused space.
		int freeSpace = w - (currentLine.size() - 1) * hGap;
		int top = totalHeight;
		totalHeight += lineHeight + vGap;
		
		int x = 0;
		for (int i = 0; i < currentLine.size(); i++) {
			Component item = (Component)currentLine.get(i);
			item.y = top;
			item.x = x;
			if (Item.LAYOUT_EXPAND == (item.getFlags() & Item.LAYOUT_EXPAND)) {
				// Widens the item by the unused row width: with w 100, lineWidth 60 and item width
				// 20, the item is laid out at 60.
				int iw = w - lineWidth + item.width;
				item.layout(iw, iw);
			}
			x += item.width;
			freeSpace -= item.width;
		}
		
		int left = 0;
		// Alignment comes from the flags passed in, which belong to the item whose placement
		// closed the row; for example free space 46 gives left 23 when centred and 46 when
		// right-aligned.
		switch (flags & Item.LAYOUT_CENTER) {
		case Item.LAYOUT_CENTER:
			left = freeSpace >> 1;
			break;
		case Item.LAYOUT_RIGHT:
			left = freeSpace;
			break;
		}
		
		for (int i = 0; i < currentLine.size(); i++) {
			Component item = (Component)currentLine.get(i);
			item.x = left;
			left += item.width + hGap;
			
			// With LAYOUT_VEXPAND, y is set to the group height accumulated before this row;
			// otherwise each item is moved down inside the row's height by the bottom or centre
			// rule.
			if (Item.LAYOUT_VEXPAND == (flags & Item.LAYOUT_VEXPAND)) {
				item.y = height;
			} else
				switch (flags & Item.LAYOUT_VCENTER) {
				case Item.LAYOUT_BOTTOM:
					item.y += lineHeight - item.height;
					break;
				case Item.LAYOUT_VCENTER:
					item.y += (lineHeight - item.height)>>1;
					break;
				}
		}
		
		// The vertical gap is added only between rows, not above the first one.
		if (lines.size() == 0)
			height += lineHeight;
		else
			height += vGap + lineHeight;
		
		if (lineWidth > maxWidth)
			maxWidth = lineWidth;
		
		lines.add(currentLine);
		lineHeight = lineWidth = 0;
		currentLine = new ItemList();
	}
					
	protected void paintRows(Component comp, int x, int y, int paintMinX, int paintMaxX, Graphics g) {
		// Shifts the start so that the widest row ends at paintMaxX.
		if (rightAligned)
			x = paintMaxX - maxWidth;
		
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		
		for (int i = 0; i < lines.size(); i++) {
			ItemList line = (ItemList)lines.get(i);
			for (int j = 0; j < line.size(); ++j) {
				Component item = (Component)line.get(j);
				int itemX = x + item.x;
				// Items of zero width are skipped; every other item is painted clipped to its own
				// span within paintMinX and paintMaxX.
				if (item.width != 0)
					paintItem(item, i, itemX, y + item.y,  Math.max(paintMinX, itemX),  Math.min(paintMaxX, itemX + item.width), clipX, clipY, clipW, clipH, g);
			}
		}
	}

	protected Component navigate(int keyCode, int gameAction) {
		if (lines.size() == 0)
			return null;
		
		Component[] items = group.getItems();
		
		// With no valid selection, focus goes to the first focusable item, whatever the direction.
		if (selectedIndex >= items.length || selectedIndex == -1) {
			for (int i = 0; i < items.length; i++)
				if (items[i].focusable != 0) {
					selectItem(i, items[i], gameAction);
					return items[i];
				}
			return null;
		}
		
		Component selected = items[selectedIndex];
		int lineIndex = 0;
		int centerX = 0;
		outer:
		for (int i = 0; i < lines.size(); i++) {
			ItemList line = (ItemList)lines.get(i);
			for (int j = 0; j < line.size(); ++j) {
				Component item = (Component)line.get(j);
				if (item == selected) {
					lineIndex = i;
					centerX = item.x + (item.width>>1);
					break outer;
				}
			}
		}
		
		// vertical moves keep the remembered column in focusPos
		Component next = null;
		// Each move happens only when the game action did not come from the numeric key that maps
		// to it.
		if (gameAction == Canvas.UP && keyCode != Canvas.KEY_NUM2) {
			if (focusPos == -1)
				focusPos = centerX;
			// Skips upward over rows that have no focusable item until one is found or the top row
			// is passed.
			while (lineIndex > 0) {
				--lineIndex;
				next = nearestItem((ItemList)lines.get(lineIndex), focusPos);
				if (next != null)
					break;
			}
		} else if (gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8) {
			if (focusPos == -1)
				focusPos = centerX;
			while (lineIndex < lines.size() - 1) {
				++lineIndex;
				next = nearestItem((ItemList)lines.get(lineIndex), focusPos);
				if (next != null)
					break;
			}
		} else if (gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6) {
			// Horizontal moves clear the remembered column, so the next vertical move measures
			// again from the new item.
			focusPos = -1;
			next = findItem(items, true, 1, false);
		} else if (gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) {
			focusPos = -1;
			next = findItem(items, false, 1, false);
		}
		
		if (next == null) {
			if (selectedIndex >= items.length) {
				for (int i = 0; i < items.length; i++) {
					Component item = items[i];
					if (item.focusable != 0) {
						selectItem(i, item, gameAction);
						return item;
					}
				}
				
			}
			return next;
		}
		
		Screen scr = getScreen();
		// Refuses a DOWN or RIGHT move, returning null, when the target's y plus the group padding
		// exceeds the screen's maximum height.
		if (scr != null && selected != null &&
				(gameAction == Canvas.DOWN || gameAction == Canvas.RIGHT) && 
				(next.y - selected.y) + (selected.y + group.getPadding()) > scr.getMaxHeight()) {
			return null;
		}
		
		for (int i = 0; i < items.length; i++)
			if (items[i] == next) {
				selectItem(i, next, gameAction);
				return next;
			}
		
		return next;
	}

	// focusable item of the line whose center is closest to target
	private Component nearestItem(ItemList line, int target) {
		Component best = null;
		int bestDist = 60000;
		for (int i = 0; i < line.size(); ++i) {
			Component item = (Component)line.get(i);
			if (item.focusable != 0) {
				int center = item.x + (item.width >> 1);
				int dist = target - center;
				if (dist < 0) 
					dist = -dist;

				if (dist < bestDist) {
					bestDist = dist;
					best = item;
				}
			}
		}
		return best;
	}
	
	public void readFrom(DataInputStream in) throws IOException {
		// The field order here must match writeTo, or the stream is read out of step.
		super.readFrom(in);
		lines = (ItemList)Serializer.readObject(in);
		totalHeight = in.readInt();
		currentLine = (ItemList)Serializer.readObject(in);
		focusPos = in.readInt();
		rightAligned = in.readBoolean();
		lineHeight = in.readInt();
		lineWidth = in.readInt();
	}
	
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		Serializer.writeObject(lines, out);
		out.writeInt(totalHeight);
		Serializer.writeObject(currentLine, out);
		out.writeInt(focusPos);
		out.writeBoolean(rightAligned);
		out.writeInt(lineHeight);
		out.writeInt(lineWidth);
	}

	
}
