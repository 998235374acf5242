package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class SerializableItem implements Drawable {
	public int version = 1;
	
	public abstract void paintRegion(int x, int y, int width, int height, Graphics g);

	public void paintBackground(Screen owner, Component owner2, long currentTime, Painter p) {
		if(hasBackground()) {
			if(owner2 != null) {
				owner2.paint(p, 0, 0, owner2.width, owner2.height);
			} else {
				p.fillRect(0, 0, owner.getWidth(), owner.getContentHeight());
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

	public void readFrom(DataInputStream in) throws IOException {
		version = in.readInt();
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(version);
	}
	
}
