/*
 * Describes how a component is drawn: padding, spacing, size limits, gap, alignment, color, font,
 * background and border, plus extra properties looked up by a short key. The keys and values
 * arrays are parallel. Each getter scans keys in order and returns the value at the first matching
 * index, or null when keys is null or the key is absent. readFrom and writeTo move all fields
 * except caption through a stream in one fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class StyleSet implements Drawable
{
	public final static Boolean TRUE_VALUE = new Boolean(true);
	public final static Boolean FALSE_VALUE = new Boolean(false);
	public transient String caption;
	public Decoration background;
	public SerializableItem border;
	public Font font;
	public int color;
	public ColorSource colorSource;
	public int spacing;
	public int minHeight;
	public int minWidth;
	public int maxWidth;
	public int maxHeight;
	public int gap;
	public int left;
	public int right;
	public int top;
	public int bottom;
	public int alignment;
	/**
	 * Parallel to values, so values[i] belongs to keys[i]. values must be at least as long as
	 * keys, or a match past its end throws.
	 */
	private short[] keys;
	private Object[] values;

	public StyleSet()
	{
		// Sets zero padding and color, a spacing, size limits and gap of 1, and top-left
		// alignment, with no font, background, border, color source or properties.
		this(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, Graphics.TOP | Graphics.LEFT, 0, null, null, null, null,
			null, null);
	}

	public StyleSet(int left,
					int top,
					int right,
					int bottom,
					int spacing,
					int minWidth,
					int minHeight,
					int maxWidth,
					int maxHeight,
					int gap,
					int alignment,
					int color,
					Font font,
					Decoration background,
					SerializableItem border,
					short[] keys,
					Object[] values)
	{
		// Same as the full constructor with no color source, so getColor returns color.
		this(left,
			 top,
			 right,
			 bottom,
			 spacing,
			 minWidth,
			 minHeight,
			 maxWidth,
			 maxHeight,
			 gap,
			 alignment,
			 color,
			 null,
			 font,
			 background,
			 border,
			 keys,
			 values);
	}

	public StyleSet(int left,
					int top,
					int right,
					int bottom,
					int spacing,
					int minWidth,
					int minHeight,
					int maxWidth,
					int maxHeight,
					int gap,
					int alignment,
					int color,
					ColorSource colorSource,
					Font font,
					Decoration background,
					SerializableItem border,
					short[] keys,
					Object[] values)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.spacing = spacing;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.gap = gap;
		this.alignment = alignment;
		this.color = color;
		this.colorSource = colorSource;
		this.font = font;
		this.background = background;
		this.border = border;
		// The arrays are kept as passed, so later changes to them by the caller show through.
		this.values = values;
		this.keys = keys;
	}

	public String getString(int name)
	{
		String result = null;
		if(keys == null)
		{
			return null;
		}
		int index = 0;
		while(index < keys.length)
		{
			if(keys[index] == name)
			{
				if(values[index] != null)
				{
					// A key that is present with a null value also gives null, the same as a
					// missing key.
					result = values[index].toString();
				}
				return result;
			}
			index++;
		}
		return null;
	}

	public Object getObject(int name)
	{
		if(keys == null)
		{
			return null;
		}
		int index = 0;
		while(index < keys.length)
		{
			if(keys[index] == name)
			{
				return values[index];
			}
			index++;
		}
		return null;
	}

	public Integer getInteger(int name)
	{
		if(keys == null)
		{
			return null;
		}
		int index = 0;
		while(index < keys.length)
		{
			if(keys[index] == name)
			{
				Object resolved = values[index];
				// A color source stored under the key is read now, so the result follows its
				// current color; any other non-Integer value throws ClassCastException.
				if(resolved instanceof ColorSource)
				{
					return new Integer(((ColorSource)resolved).getColor());
				}
				return (Integer)resolved;
			}
			index++;
		}
		return null;
	}

	public ColorSource getColorSource(int name)
	{
		if(keys == null)
		{
			return null;
		}
		int index = 0;
		while(index < keys.length)
		{
			if(keys[index] == name)
			{
				// Throws ClassCastException if the stored value is of another type.
				return (ColorSource)values[index];
			}
			index++;
		}
		return null;
	}

	public Boolean getBoolean(int name)
	{
		if(keys == null)
		{
			return null;
		}
		int index = 0;
		while(index < keys.length)
		{
			if(keys[index] == name)
			{
				return (Boolean)values[index];
			}
			index++;
		}
		return null;
	}

	public void fireBackground()
	{
		if(background != null)
		{
			background.fire();
		}
	}

	public int getColor()
	{
		if(colorSource != null)
		{
			// A color source, when set, overrides the fixed color.
			return colorSource.getColor();
		}
		return color;
	}

	public void readFrom(DataInputStream stream)
		throws IOException
	{
		// Reads in the exact order writeTo writes, with padding after gap and properties last. Any
		// change to one side must be mirrored in the other, or later fields are misread.
		background = (Decoration)Serializer.readObject(stream);
		border = (SerializableItem)Serializer.readObject(stream);
		font = (Font)Serializer.readObject(stream);
		color = stream.readInt();
		colorSource = (ColorSource)Serializer.readObject(stream);
		spacing = stream.readInt();
		minWidth = stream.readInt();
		minHeight = stream.readInt();
		maxWidth = stream.readInt();
		maxHeight = stream.readInt();
		gap = stream.readInt();
		left = stream.readInt();
		top = stream.readInt();
		right = stream.readInt();
		bottom = stream.readInt();
		alignment = stream.readInt();
		keys = (short[])Serializer.readObject(stream);
		values = (Object[])Serializer.readObject(stream);
	}

	public void writeTo(DataOutputStream stream)
		throws IOException
	{
		Serializer.writeObject(background,stream);
		Serializer.writeObject(border,stream);
		Serializer.writeObject(font,stream);
		stream.writeInt(color);
		Serializer.writeObject(colorSource,stream);
		stream.writeInt(spacing);
		stream.writeInt(minWidth);
		stream.writeInt(minHeight);
		stream.writeInt(maxWidth);
		stream.writeInt(maxHeight);
		stream.writeInt(gap);
		stream.writeInt(left);
		stream.writeInt(top);
		stream.writeInt(right);
		stream.writeInt(bottom);
		stream.writeInt(alignment);
		Serializer.writeObject(keys,stream);
		Serializer.writeObject(values,stream);
	}
}
