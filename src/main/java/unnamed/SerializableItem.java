/*
 * Drawable base that paints no background by default and saves one value, the border width, as a
 * 4-byte int.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class SerializableItem implements Drawable {
	public int borderWidth = 1;
	
	public abstract void paintRegion(int x, int y, int width, int height, Graphics g);

	public void paintBackground(Screen screen, Component component, long currentTime, Painter p) {
		// hasBackground is false here, so a subclass must override it before any background is
		// painted.
		if(hasBackground()) {
			if(component != null) {
				// A component paints over its own full size; with none, the screen's content area
				// is filled.
				component.paint(p, 0, 0, component.width, component.height);
			} else {
				p.fillRect(0, 0, screen.getWidth(), screen.getContentHeight());
			}
		}
	}
	
	public boolean hasBackground() {
		return false;
	}
	
	public void onShown() {
	}
	
	public void onHidden() {
	}

	/**
	 * Must read the same fields in the same order that writeTo writes them.
	 */
	public void readFrom(DataInputStream in) throws IOException {
		borderWidth = in.readInt();
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(borderWidth);
	}
	
}
