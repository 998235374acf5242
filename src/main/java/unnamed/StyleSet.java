package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

public class StyleSet implements Drawable
{
	public final static Boolean TRUE_VALUE = new Boolean(true);
	public final static Boolean FALSE_VALUE = new Boolean(false);
	public transient String caption;
	public Decoration listener;
	public SerializableItem layout;
	public Font font;
	public int value;
	public ColorSource binding;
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
	private short[] keys;
	private Object[] values;

	public StyleSet()
	{
		this(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 20, 0, null, null, null, null,
			null, null);
	}

	public StyleSet(int left,
					int top,
					int right,
					int bottom,
					int spacing,
					int size_max_x,
					int size_max_y,
					int size_min_x,
					int size_min_y,
					int maxWidth,
					int fill,
					int value,
					Font font,
					Decoration listener,
					SerializableItem layout,
					short[] keys,
					Object[] values)
	{
		this(left,
			 top,
			 right,
			 bottom,
			 spacing,
			 size_max_x,
			 size_max_y,
			 size_min_x,
			 size_min_y,
			 maxWidth,
			 fill,
			 value,
			 null,
			 font,
			 listener,
			 layout,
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
					int value,
					ColorSource binding,
					Font font,
					Decoration listener,
					SerializableItem layout,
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
		this.value = value;
		this.binding = binding;
		this.font = font;
		this.listener = listener;
		this.layout = layout;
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

	public ColorSource getBinding(int name)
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

	public void fireListener()
	{
		if(listener != null)
		{
			listener.fire();
		}
	}

	public int resolveValue()
	{
		if(binding != null)
		{
			return binding.getColor();
		}
		return value;
	}

	public void readFrom(DataInputStream stream)
		throws IOException
	{
		listener = (Decoration)Serializer.readObject(stream);
		layout = (SerializableItem)Serializer.readObject(stream);
		font = (Font)Serializer.readObject(stream);
		value = stream.readInt();
		binding = (ColorSource)Serializer.readObject(stream);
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
		keys = (short[])(short[])Serializer.readObject(stream);
		values = (Object[])(Object[])Serializer.readObject(stream);
	}

	public void writeTo(DataOutputStream stream)
		throws IOException
	{
		Serializer.writeObject(listener,stream);
		Serializer.writeObject(layout,stream);
		Serializer.writeObject(font,stream);
		stream.writeInt(value);
		Serializer.writeObject(binding,stream);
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
