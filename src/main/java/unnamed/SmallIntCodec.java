/*
 * Encodes an integer from 0 to 4095 as two characters of six bits each, high part first, and
 * decodes them back.
 */
package unnamed;

public class SmallIntCodec
{
	public static String encode(int value)
		throws InvalidInputException
	{
		if(value < 0 || value > 0xfff)
			throw new InvalidInputException("SmallInt",value);
		// For 200, high is 3 and low is 8, and decode gives 3 << 6 | 8 = 200.
		int high = value >> 6 & 0x3f;
		int low = value & 0x3f;
		char[] buffer = new char[2];
		buffer[0] = CharCodec.toChar(high);
		buffer[1] = CharCodec.toChar(low);
		return new String(buffer);
	}

	public static int decode(String text)
		throws InvalidInputException
	{
		if(text == null || text.length() < 2)
			throw new InvalidInputException("SmallInt", text);
		int high = CharCodec.toValue(text.charAt(0));
		int low = CharCodec.toValue(text.charAt(1));
		return high << 6 | low;
	}
}
