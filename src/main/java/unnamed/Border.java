/*
 * Base for borders that paint around a rectangle and store their width as one int in a data
 * stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/** A border painted around a rectangle. */
public abstract class Border implements Drawable {
	public int borderWidth;

	public abstract void paintRect(int x, int y, int width, int height, Graphics g);

	/**
	 * Reads exactly what writeTo writes, keeping the stream in step.
	 */
	public void readFrom(DataInputStream in) throws IOException {
		borderWidth = in.readInt();
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(borderWidth);
	}
}
