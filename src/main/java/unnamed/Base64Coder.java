/*
 * Converts bytes to and from a 6-bit text form by building a string of '0' and '1' characters and
 * cutting it into new groups. encode cuts 8-bit groups into 6-bit groups mapped onto a-z, A-Z,
 * then '0' to ';'. decode reverses that mapping, joins 6-bit groups and cuts them back into bytes.
 * No '=' padding is written; decode drops the leftover bits instead.
 */
package unnamed;

public class Base64Coder {

    /**
     * Entry n holds n zeros, so prefixing entry (width minus length) left-pads a binary string to
     * a fixed width; only indexes 0 to 7 are used.
     */
    static String[] zeroPadding = new String[]{
        "",
        "0",
        "00",
        "000",
        "0000",
        "00000",
        "000000",
        "0000000"
    };

    public static byte[] encode(byte[] origData) {
        // Empty input gives an empty bit string, so len is 0 and an empty array comes back.
        int[] origIntData = toUnsignedInts(origData);
        String bits = "";
        for (int i = 0; i < origIntData.length; i++) {
            String b = Integer.toBinaryString(origIntData[i]);
            b = zeroPadding[8 - b.length()] + b;
            bits += b;
        }

        String[] data;
        int len = 0;
        // Example: the single byte 0xFF gives 8 bits, so len is 2 and the tail must be padded; the
        // chunks 111111 (63) and 110000 (48) become ';' and 'W'.
        if(bits.length() % 6 == 0) {
            len = bits.length() / 6;
        } else {
            len = 1+(bits.length()/6);
            // Only the first len*6 characters are read, so this just fills the last chunk with
            // zero bits.
            bits += "000000"; //padding
        }
        data = new String[len];
        for (int j = 0, idx = 0; j < data.length; j++) {
            data[j] = bits.substring(idx, idx+6);
            idx += 6;
        }
        byte[] retval = new byte[data.length];
        for (int i = 0; i < retval.length; i++) {
            retval[i] = Integer.valueOf(data[i], 2).byteValue();
            // Each chunk is 0 to 63, so one of these three branches always applies; 62 and 63 land
            // on ':' and ';'.
            if(retval[i] < 26) {
                retval[i] += 'a';
            } else if(retval[i] < 52) {
                retval[i] -= 26;
                retval[i] += 'A';
            } else if(retval[i] < 64) {
                retval[i] -= 52;
                retval[i] += '0';
            }
        }
        return retval;
    }

    public static byte[] decode(byte[] encodedData) {
        for(int i = 0; i < encodedData.length; i++) {
        	// decoded in place
            if(encodedData[i] >= 'a' && encodedData[i] <= 'z') {
                encodedData[i] -= 'a';
            } else if(encodedData[i] >= 'A' && encodedData[i] <= 'Z') {
                encodedData[i] -= 'A';
                encodedData[i] += 26;
            } else if(encodedData[i] >= '0' && encodedData[i] <= ';') {
                encodedData[i] -= '0';
                encodedData[i] += 52;
            }
        }
        int[] origIntData = toUnsignedInts(encodedData);
        String bits = "";
        for (int i = 0; i < origIntData.length; i++) {
            String b = Integer.toBinaryString(origIntData[i]);
            // Subtracting 2 pads each value to 6 bits; a byte still at 64 or more after the
            // mapping above makes the index negative, and the lookup throws.
            b = zeroPadding[8 - b.length() - 2] + b;
            bits += b;
        }

        String[] data;
        // Integer division drops the zero bits encode added; ";W" gives 12 bits, so one byte,
        // 11111111, which is -1 (0xFF).
        int len = bits.length() / 8;
        data = new String[len];
        for (int j = 0, idx = 0; j < data.length; j++) {
            data[j] = bits.substring(idx, idx+8);
            idx += 8;
        }
        byte[] retval = new byte[data.length];
        for (int i = 0; i < retval.length; i++) {
            retval[i] = Integer.valueOf(data[i], 2).byteValue();
        }
        return retval;
    }

	// unsigned bytes are 0 to 255
	static int[] toUnsignedInts(byte[] arr) {
		int[] unsigned = new int[arr.length];
		for (int i = 0; i < arr.length; i++) {
			// Masking keeps negative bytes from sign-extending, so toBinaryString never returns
			// more than 8 digits.
			unsigned[i] = arr[i] & 0xFF;
		}
		return unsigned;
	}
}
