package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class FlowLayout extends Layout {
	private ItemList lines;
	private ItemList currentLine;
	private int lineWidth;
	private int lineHeight;
	private int focusPos = -1;
	private int totalHeight;
	private boolean mirrored;
	
	protected void layout(Component comp, int w, int h) {
		GroupItem gpcomp = (GroupItem)comp;
		group = gpcomp;
		Component[] items = gpcomp.getItems();
			
		stretch = gpcomp.stretchItems;
		if (comp.getParent() instanceof GroupItem && ((GroupItem)comp.getParent()).getItems().length > 1)
			stretch = false;
		
		lineHeight = lineWidth = maxWidth = y = 0;
		currentLine = new ItemList();
		lines = new ItemList();
		boolean isFocusable = false;
		totalHeight = 0;
		for (int i = 0; i < items.length; i++) {
			Component item = items[i];
			placeItem(i, item, w, h);
			if (item.focusable != 0)
				isFocusable = true;
		}
		closeLine(h, 0);
		
		flags = isFocusable ? 3 : 0;
		
		mirrored = ((comp.getFlags() & 2) == 2 &&
				(comp.getFlags() & 0x800) == 2048);
	}
	
	void placeItem(int i, Component item, int w, int h) {
		int flags = item.getFlags();
		boolean reversed = false;
		// measure without the 0x800 flag, restore it afterwards
		if ((flags & 0x800) == 2048) {
			item.setFlags(flags ^ 0x800);
			reversed = true;
		}
		
		item.layout(w, h);
		if (pendingFocus) {
			if (item.focusable != 0) {
				setFocusItem(i, item);
				pendingFocus = false;
			}
		}
		int iw = item.layout(w, h);
		int ih = item.measureHeight(w, h);
		
		if (reversed)
			item.setFlags(flags);
		
		if (256 == (flags & 0x100) || lineWidth + hGap + iw > h)
			closeLine(h, flags);
		
		lineWidth += iw;
		if (currentLine.size() == 0)
			lineHeight = ih;
		else {
			if (lineHeight < ih)
				lineHeight = ih;
			lineWidth += hGap;
		}
		currentLine.add(item);

		if (512 == (flags & 0x200) || reversed) 
			closeLine(h, flags);
	}
	
	private void closeLine(int w, int flags) {
		if (currentLine.size() == 0)
			return;
		
		int freeSpace = w - (currentLine.size() - 1) * hGap;
		int top = totalHeight;
		totalHeight += lineHeight + vGap;
		
		int x = 0;
		for (int i = 0; i < currentLine.size(); i++) {
			Component item = (Component)currentLine.get(i);
			item.y = top;
			item.x = x;
			if (2048 == (item.getFlags() & 0x800)) {
				int iw = w - lineWidth + item.width;
				item.layout(iw, iw);
			}
			x += item.width;
			freeSpace -= item.width;
		}
		
		Component item = (Component)currentLine.get(0);
		int left = 0;
		switch (flags & 3) {
		case 3:
			left = freeSpace >> 1;
			break;
		case 2:
			left = freeSpace;
			break;
		}
		
		for (int i = 0; i < currentLine.size(); i++) {
			Component iitem = (Component)currentLine.get(i);
			iitem.x = left;
			left += iitem.width + hGap;
			
			if (8192 == (flags & 0x2000)) {
				iitem.y = y;
			} else
				switch (flags & 0x30) {
				case 32:
					iitem.y += lineHeight - iitem.height;
					break;
				case 48:
					iitem.y += (lineHeight - iitem.height)>>1;
					break;
				}
		}
		
		if (lines.size() == 0)
			y += lineHeight;
		else
			y += vGap + lineHeight;
		
		if (lineWidth > maxWidth)
			maxWidth = lineWidth;
		
		lines.add(currentLine);
		lineHeight = lineWidth = 0;
		currentLine = new ItemList();
	}
					
	protected void paintRows(Component comp, int x, int y, int paintMinX, int paintMaxX, Graphics g) {
		if (mirrored)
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
				if (item.width != 0)
					paintItem(item, i, itemX, y + item.y,  Math.max(paintMinX, itemX),  Math.min(paintMaxX, itemX + item.width), clipX, clipY, clipW, clipH, g);
			}
		}
	}

	protected Component navigate(int action, int transfer) {
		if (lines.size() == 0)
			return null;
		
		Component[] items = group.getItems();
		
		if (selectedIndex >= items.length || selectedIndex == -1) {
			for (int i = 0; i < items.length; i++)
				if (items[i].focusable != 0) {
					selectItem(i, items[i], transfer);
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
		if (transfer == 1 && action != 50) {
			if (focusPos == -1)
				focusPos = centerX;
			while (lineIndex > 0) {
				--lineIndex;
				next = nearestItem((ItemList)lines.get(lineIndex), focusPos);
				if (next != null)
					break;
			}
		} else if (transfer == 6 && action != 56) {
			if (focusPos == -1)
				focusPos = centerX;
			while (lineIndex < lines.size() - 1) {
				++lineIndex;
				next = nearestItem((ItemList)lines.get(lineIndex), focusPos);
				if (next != null)
					break;
			}
		} else if (transfer == 5 && action != 54) {
			focusPos = -1;
			next = findItem(items, true, 1, false);
		} else if (transfer == 2 && action != 52) {
			focusPos = -1;
			next = findItem(items, false, 1, false);
		}
		
		if (next == null) {
			if (selectedIndex >= items.length) {
				for (int i = 0; i < items.length; i++) {
					Component item = items[i];
					if (item.focusable != 0) {
						selectItem(i, item, transfer);
						return item;
					}
				}
				
			}
			return next;
		}
		
		Screen scr = getScreen();
		if (scr != null && selected != null &&
				(transfer == 6 || transfer == 5) && 
				(next.y - selected.y) + (selected.y + group.getPadding()) > scr.getMaxHeight()) {
			return null;
		}
		
		for (int i = 0; i < items.length; i++)
			if (items[i] == next) {
				selectItem(i, next, transfer);
				return next;
			}
		
		return next;
	}

	// focusable item of the line whose center is closest to target
	private Component nearestItem(ItemList line, int target) {
		Component best = null;
		int topDist = 60000;
		for (int i = 0; i < line.size(); ++i) {
			Component item = (Component)line.get(i);
			if (item.focusable != 0) {
				int item_end = item.x + (item.width >> 1);
				int dist = target - item_end;
				if (dist < 0) 
					dist = -dist;

				if (dist < topDist) {
					topDist = dist;
					best = item;
				}
			}
		}
		return best;
	}
	
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		lines = (ItemList)Serializer.readObject(in);
		totalHeight = in.readInt();
		currentLine = (ItemList)Serializer.readObject(in);
		focusPos = in.readInt();
		mirrored = in.readBoolean();
		lineHeight = in.readInt();
		lineWidth = in.readInt();
	}
	
	public void writeTo(DataOutputStream out) throws IOException {
		super.writeTo(out);
		Serializer.writeObject(lines, out);
		out.writeInt(totalHeight);
		Serializer.writeObject(currentLine, out);
		out.writeInt(focusPos);
		out.writeBoolean(mirrored);
		out.writeInt(lineHeight);
		out.writeInt(lineWidth);
	}

	
}
