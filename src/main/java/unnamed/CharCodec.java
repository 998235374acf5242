/*
 * Maps between the values 0..63 and single characters, throwing InvalidInputException for anything
 * outside either range.
 */
package unnamed;

/**
 * One character per value 0..63: 0..25 'a'..'z', 26..51 'A'..'Z', 52..63 '0'..';' (the Base64Coder alphabet).
 */
public class CharCodec {

	public static char toChar(int value) throws InvalidInputException {
		if (value < 0 || value > 63)
			throw new InvalidInputException("CharCodec.toChar", value);
		if (value < 26)
			return (char) ('a' + value);
		if (value < 52)
			return (char) ('A' + value - 26);
		// Values 62 and 63 fall past '9' and map to ':' and ';'; e.g. 53 gives '1'.
		return (char) ('0' + value - 52);
	}

	public static int toValue(char c) throws InvalidInputException {
		if (c >= 'a' && c <= 'z')
			return c - 'a';
		if (c >= 'A' && c <= 'Z')
			return c - 'A' + 26;
		if (c >= '0' && c <= ';')
			return c - '0' + 52;
		throw new InvalidInputException("CharCodec.toValue", c);
	}
}
