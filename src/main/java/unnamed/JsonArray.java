/*
 * Parses a JSON array from a JsonTokener into a Vector and can write it back as text. The parser
 * accepts ',' or ';' as separators, turns empty slots into nulls, and allows one trailing
 * separator before ']'.
 */
package unnamed;

import java.util.Vector;

public class JsonArray {
    private Vector elements;

    public JsonArray() {
        this.elements = new Vector();
    }

    public JsonArray(JsonTokener tokener) throws JsonException {
        this();
        // An immediate ']' leaves the array empty; any other first character that is not '['
        // raises a syntax error.
        if (tokener.nextClean() == '[') {
            if (tokener.nextClean() != ']') {
                tokener.back();

                while (true) {
                    // A separator with no value before it stores null; for example, "[1,,2]"
                    // yields 1, null, 2.
                    if (tokener.nextClean() == ',') {
                        tokener.back();
                        this.elements.addElement(null);
                    } else {
                        tokener.back();
                        this.elements.addElement(tokener.nextValue());
                    }

                    switch (tokener.nextClean()) {
                        case ',':
                        // A separator followed by ']' ends the array, so "[1,2,]" gives two
                        // elements, not three.
                        case ';':
                            if (tokener.nextClean() == ']') {
                                return;
                            }

                            tokener.back();
                            break;
                        case ']':
                            return;
                        default:
                            throw tokener.syntaxError("Expected a ',' or ']'");
                    }
                }
            }
        } else {
            throw tokener.syntaxError("A JSONArray text must start with '['");
        }
    }

    /**
     * Throws for an explicit null element too, because opt returns null both for a missing index
     * and for a stored null.
     */
    public Object get(int index) throws JsonException {
        Object object = this.opt(index);
        if (object == null) {
            throw new JsonException("JSONArray[" + index + "] not found.");
        } else {
            return object;
        }
    }

    public String join(String separator) throws JsonException {
        int len = this.length();
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < len; ++i) {
            if (i > 0) {
                sb.append(separator);
            }

            sb.append(JsonUtil.valueToString(this.elements.elementAt(i)));
        }

        return sb.toString();
    }

    public int length() {
        return this.elements.size();
    }

    /**
     * An index that is negative or not below length() yields null instead of throwing.
     */
    public Object opt(int index) {
        return index >= 0 && index < this.length() ? this.elements.elementAt(index) : null;
    }

    /**
     * Returns null rather than throwing if join fails on some element.
     */
    public String toString() {
        try {
            return "[" + this.join(",") + ']';
        } catch (Exception e) {
            return null;
        }
    }
}
