/*
 * Holds one colour as an int and reads and writes it as a single int in a data stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A colour. */
public class ColorSource implements Drawable {
	private int color;

	/**
	 * Leaves the colour at 0 until readFrom sets it.
	 */
	public ColorSource() {
	}

	public ColorSource(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void readFrom(DataInputStream in) throws IOException {
		color = in.readInt();
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(color);
	}
}
