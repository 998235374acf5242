package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JsonUtil {
    public static Object parse(String text) throws JsonException {
        JsonTokener tokener = new JsonTokener(text);
        Object value = tokener.nextValue();
        if (tokener.nextClean() != 0) {
            throw tokener.syntaxError("Unexpected text after the value");
        }
        return value;
    }

    public static String valueToString(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof JsonArray) {
            return value.toString();
        }
        StringBuffer sb = new StringBuffer();
        if (value instanceof Vector) {
            Vector vector = (Vector) value;
            sb.append('[');
            for (int i = 0; i < vector.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(valueToString(vector.elementAt(i)));
            }
            return sb.append(']').toString();
        }
        if (value instanceof Hashtable) {
            Hashtable table = (Hashtable) value;
            sb.append('{');
            for (Enumeration keys = table.keys(); keys.hasMoreElements(); ) {
                Object key = keys.nextElement();
                if (sb.length() > 1) {
                    sb.append(',');
                }
                quote(sb, key.toString());
                sb.append(':').append(valueToString(table.get(key)));
            }
            return sb.append('}').toString();
        }
        quote(sb, value.toString());
        return sb.toString();
    }

    private static void quote(StringBuffer sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int simple = "\"\\\b\f\n\r\t".indexOf(c);
            if (simple >= 0) {
                sb.append('\\').append("\"\\bfnrt".charAt(simple));
            } else if (c < ' ') {
                sb.append(c < 16 ? "\\u000" : "\\u00").append(Integer.toHexString(c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }
}
