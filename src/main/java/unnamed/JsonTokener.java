/*
 * Parses JSON text by moving an index through a string. nextValue reads one value and gives a
 * String, Boolean, Integer, Long, Double, null, a Hashtable for an object or a Vector for an
 * array. next, back and nextClean move the cursor one character at a time. Objects are read by
 * nextObject, which calls nextValue for each key and value. Arrays are built as a JsonArray on
 * this tokener and then copied element by element into a Vector. Every syntax error reports the
 * current index.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class JsonTokener {
    private String text;
    private int index;

    public JsonTokener(String text) {
        this.text = text;
        this.index = 0;
    }

    // Past the end this returns 0 but still advances, so back() always undoes next().
    public char next() {
        char c = this.index < this.text.length() ? this.text.charAt(this.index) : 0;
        this.index++;
        return c;
    }

    public char nextClean() {
        while (true) {
            char c = this.next();
            // Returns 0 at the end of the text and skips every character at or below space,
            // control characters included.
            if (c == 0 || c > ' ') {
                return c;
            }
        }
    }

    public void back() {
        if (this.index > 0) {
            this.index--;
        }
    }

    public JsonException syntaxError(String message) {
        // The index is usually one past the character just read.
        return new JsonException(message + " at character " + this.index);
    }

    public String nextString(char quote) throws JsonException {
        StringBuffer sb = new StringBuffer();
        while (true) {
            char c = this.next();
            // Either quote kind can open a string, and only the same kind closes it, so the other
            // quote character is kept as text.
            if (c == quote) {
                return sb.toString();
            }
            switch (c) {
                case 0:
                case '\n':
                case '\r':
                    throw this.syntaxError("Unterminated string");
                case '\\':
                    c = this.next();
                    // A character's position in the first string picks the character at the same
                    // position in the second. For example, 'n' is at position 2 and gives '\n'.
                    int simple = "bfnrt\"'\\/".indexOf(c);
                    if (simple >= 0) {
                        sb.append("\b\f\n\r\t\"'\\/".charAt(simple));
                    } else if (c == 'u') {
                        int code = 0;
                        // Four hex digits build the code: for "00e9" it goes 0, 0, 14, then
                        // 14*16+9 = 233.
                        for (int i = 0; i < 4; i++) {
                            int digit = Character.digit(this.next(), 16);
                            if (digit < 0) {
                                throw this.syntaxError("Bad \\u escape");
                            }
                            code = code * 16 + digit;
                        }
                        sb.append((char) code);
                    } else {
                        throw this.syntaxError("Illegal escape");
                    }
                    break;
                default:
                    sb.append(c);
            }
        }
    }

    public Object nextValue() throws JsonException {
        char c = this.nextClean();
        if (c == '"' || c == '\'') {
            return this.nextString(c);
        }
        if (c == '{') {
            return this.nextObject();
        }
        if (c == '[') {
            // Puts the '[' back before the JsonArray is built on this tokener.
            this.back();
            JsonArray array = new JsonArray(this);
            Vector vector = new Vector(array.length());
            for (int i = 0; i < array.length(); i++) {
                vector.addElement(array.opt(i));
            }
            return vector;
        }
        StringBuffer sb = new StringBuffer();
        // An unquoted token runs until whitespace, the end of the text (0 is below space) or one
        // of these delimiters.
        while (c > ' ' && ",:;]}[{\"'".indexOf(c) < 0) {
            sb.append(c);
            c = this.next();
        }
        // Undoes the read of the delimiter or the end, so the caller sees it next.
        this.back();
        String s = sb.toString();
        if (s.length() == 0) {
            throw this.syntaxError("Missing value");
        }
        if (s.equals("true") || s.equals("false")) {
            return s.equals("true") ? Boolean.TRUE : Boolean.FALSE;
        }
        // The word null gives Java null, and any other token must parse as a number.
        return s.equals("null") ? null : this.toNumber(s);
    }

    private Object toNumber(String s) throws JsonException {
        char first = s.charAt(0);
        // The first character must be '-' or a digit. The loop then requires every character to
        // come from this set.
        boolean ok = first == '-' || (first >= '0' && first <= '9');
        for (int i = 0; ok && i < s.length(); i++) {
            ok = "0123456789+-.eE".indexOf(s.charAt(i)) >= 0;
        }
        if (ok) {
            try {
                // A point or an exponent gives a Double. Otherwise "42" gives Integer 42 and
                // "3000000000", which does not fit an int, gives a Long. Text such as "1-2" passes
                // the character check but fails parseLong, so it falls through to the syntax
                // error.
                if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
                    return Double.valueOf(s);
                }
                long value = Long.parseLong(s);
                if (value == (int) value) {
                    return new Integer((int) value);
                }
                return new Long(value);
            } catch (NumberFormatException e) {
                // falls through to the syntax error
            }
        }
        throw this.syntaxError("Unexpected text '" + s + "'");
    }

    private Hashtable nextObject() throws JsonException {
        Hashtable table = new Hashtable();
        // An empty object "{}" ends here. Otherwise back() returns the first character so that
        // nextValue can read the key.
        if (this.nextClean() == '}') {
            return table;
        }
        this.back();
        while (true) {
            // Keys go through nextValue, so an unquoted key such as abc fails as "Unexpected text"
            // before the key check.
            Object key = this.nextValue();
            if (!(key instanceof String)) {
                throw this.syntaxError("Expected a string key");
            }
            if (this.nextClean() != ':') {
                throw this.syntaxError("Expected a ':' after a key");
            }
            Object value = this.nextValue();
            // A Hashtable rejects null values, so a key whose value is null is left out of the
            // table.
            if (value != null) {
                table.put(key, value);
            }
            switch (this.nextClean()) {
                case ',':
                case ';':
                    // Either ',' or ';' separates members, and a trailing separator just before
                    // '}' is accepted.
                    if (this.nextClean() == '}') {
                        return table;
                    }
                    this.back();
                    break;
                case '}':
                    return table;
                default:
                    throw this.syntaxError("Expected a ',' or '}'");
            }
        }
    }
}
