/*
 * Writes each value as a one-byte type tag followed by its data, and readObject decodes by the
 * same tags. The two methods must therefore keep tag numbers and field order in step. Vectors,
 * ItemLists and arrays are written as an int count followed by each element, recursively. A
 * Drawable is stored as its class name followed by whatever its writeTo writes. It is read back by
 * creating that class by name and calling readFrom.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Writes objects to data streams and reads them back: null, String, Integer, Boolean,
 * Vector, ItemList, short[], Object[], Font and any Drawable (by class name).
 */
public class Serializer {

	public static void writeObject(Object o, DataOutputStream out) throws IOException {
		if (o == null) {
			out.writeByte(0);
		} else if (o instanceof String) {
			out.writeByte(1);
			out.writeUTF((String) o);
		} else if (o instanceof Integer) {
			out.writeByte(2);
			out.writeInt(((Integer) o).intValue());
		} else if (o instanceof Boolean) {
			out.writeByte(3);
			out.writeBoolean(((Boolean) o).booleanValue());
		} else if (o instanceof Vector) {
			Vector v = (Vector) o;
			out.writeByte(4);
			out.writeInt(v.size());
			for (int i = 0; i < v.size(); i++) {
				writeObject(v.elementAt(i), out);
			}
		} else if (o instanceof ItemList) {
			ItemList list = (ItemList) o;
			out.writeByte(5);
			out.writeInt(list.size());
			for (int i = 0; i < list.size(); i++) {
				// Only the elements below size are written, never the null tail of the backing
				// array.
				writeObject(list.get(i), out);
			}
		} else if (o instanceof short[]) {
			short[] s = (short[]) o;
			out.writeByte(6);
			out.writeInt(s.length);
			for (int i = 0; i < s.length; i++) {
				out.writeShort(s[i]);
			}
		} else if (o instanceof Object[]) {
			Object[] a = (Object[]) o;
			out.writeByte(7);
			out.writeInt(a.length);
			for (int i = 0; i < a.length; i++) {
				writeObject(a[i], out);
			}
		} else if (o instanceof Font) {
			Font f = (Font) o;
			out.writeByte(8);
			// Face, style and size are written in the order of Font.getFont's arguments, which
			// Java evaluates left to right when reading.
			out.writeInt(f.getFace());
			out.writeInt(f.getStyle());
			out.writeInt(f.getSize());
		} else if (o instanceof Drawable) {
			out.writeByte(9);
			out.writeUTF(o.getClass().getName());
			((Drawable) o).writeTo(out);
		} else {
			throw new IOException("cannot serialize " + o.getClass().getName());
		}
	}

	public static Object readObject(DataInputStream in) throws IOException {
		// readByte is signed, and any tag outside 0 to 9 ends in the IOException below.
		int type = in.readByte();
		switch (type) {
		case 0:
			return null;
		case 1:
			return in.readUTF();
		case 2:
			return new Integer(in.readInt());
		case 3:
			return new Boolean(in.readBoolean());
		case 4: {
			int n = in.readInt();
			Vector v = new Vector(n);
			for (int i = 0; i < n; i++) {
				v.addElement(readObject(in));
			}
			return v;
		}
		case 5: {
			int n = in.readInt();
			// A count of 0 gives the list its minimum capacity of 1.
			ItemList list = new ItemList(n);
			for (int i = 0; i < n; i++) {
				list.add(readObject(in));
			}
			return list;
		}
		case 6: {
			short[] s = new short[in.readInt()];
			for (int i = 0; i < s.length; i++) {
				s[i] = in.readShort();
			}
			return s;
		}
		case 7: {
			Object[] a = new Object[in.readInt()];
			for (int i = 0; i < a.length; i++) {
				a[i] = readObject(in);
			}
			return a;
		}
		case 8:
			return Font.getFont(in.readInt(), in.readInt(), in.readInt());
		case 9:
			try {
				// The class needs a public no-argument constructor. A missing class, a class that
				// is not a Drawable, or a failure in readFrom is rethrown as an IOException.
				Drawable d = (Drawable) Class.forName(in.readUTF()).newInstance();
				d.readFrom(in);
				return d;
			} catch (Exception e) {
				throw new IOException(e.toString());
			}
		default:
			throw new IOException("unknown type " + type);
		}
	}
}
