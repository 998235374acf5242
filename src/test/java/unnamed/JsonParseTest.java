/*
 * Tests JsonUtil.parse: objects become Hashtables, arrays become Vectors, and numbers become
 * Integer, Long or Double by their form. A null member is left out of an object but kept as null
 * in an array. Escapes are decoded, and malformed input throws JsonException with a position in
 * its message.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.Vector;
import org.junit.Test;

public class JsonParseTest {
    @Test
    public void parsesNestedAnswer() throws JsonException {
        Hashtable h = (Hashtable) JsonUtil.parse(
                " {\"t\":\"Cricket\",\"d\":[\"a|b\",\"c|d\"],\"v\":[\"lst:/cric/1\"],\"cols\":\"2\",\"n\":3,\"x\":null,\"e\":[]} ");
        assertEquals("Cricket", h.get("t"));
        Vector d = (Vector) h.get("d");
        assertEquals(2, d.size());
        assertEquals("a|b", d.elementAt(0));
        assertEquals("c|d", d.elementAt(1));
        assertEquals("lst:/cric/1", ((Vector) h.get("v")).elementAt(0));
        assertEquals("2", h.get("cols"));
        assertEquals(new Integer(3), h.get("n"));
        // The null member "x" is dropped, so 7 members give size 6.
        assertFalse(h.containsKey("x"));
        assertEquals(0, ((Vector) h.get("e")).size());
        assertEquals(6, h.size());
        Vector mixed = (Vector) JsonUtil.parse("[true,false,null,-1.5e2,{}]");
        assertEquals(Boolean.TRUE, mixed.elementAt(0));
        assertEquals(Boolean.FALSE, mixed.elementAt(1));
        assertNull(mixed.elementAt(2));
        // An exponent makes a Double: -1.5e2 is -150.0.
        assertEquals(new Double(-150), mixed.elementAt(3));
        assertTrue(mixed.elementAt(4) instanceof Hashtable);
    }

    @Test
    public void escapesAndLargeNumbersAreParsed() throws JsonException {
        String s = (String) JsonUtil.parse("\"q\\\" b\\\\ s\\/ \\b\\f\\n\\r\\t \\u00e9\\u20AC\"");
        assertEquals("q\" b\\ s/ \b\f\n\r\t \u00e9\u20ac", s);
        // 3000000000 is above the int range and becomes a Long; -2147483648 still fits an Integer,
        // and one below it does not.
        assertEquals(new Long(3000000000L), JsonUtil.parse("3000000000"));
        assertEquals(new Integer(-2147483648), JsonUtil.parse("-2147483648"));
        assertEquals(new Long(-2147483649L), JsonUtil.parse("-2147483649"));
    }

    @Test
    public void malformedInputThrows() {
        // Covers unclosed values, trailing text, bad escapes and hex digits, bare words, an
        // unquoted key, a missing colon, empty or blank input, and malformed, hex or NaN numbers.
        String[] bad = {"[1,2", "[", "{\"a\":1} x", "[1] ]", "\"abc", "{\"a\":\"b", "[\"a\\q\"]",
                "\"\\u12G4\"", "foo", "[1, bar]", "{\"a\" 1}", "{a:1}", "", "   ", "1.2.3", "-", "0x10", "NaN"};
        for (int i = 0; i < bad.length; i++) {
            try {
                JsonUtil.parse(bad[i]);
                fail("no JsonException for: " + bad[i]);
            } catch (JsonException expected) {
                // The message must contain " at character " after some leading text, so the index
                // must be above 0.
                assertTrue(expected.getMessage().indexOf(" at character ") > 0);
            }
        }
    }
}
