package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * A pull parser over HTML/XML text. next() moves to the next event and returns it:
 * 1 end of document, 2 start tag, 3 end tag, 4 text.
 */
public class ReaderSource implements StringSource {
	public boolean lenient;
	private final String text;
	private int pos;
	private int event;
	private String name;
	private String eventText;
	private final Vector attrNames = new Vector();
	private final Vector attrValues = new Vector();

	public ReaderSource(Reader reader, boolean lenient) throws IOException {
		this.lenient = lenient;
		StringBuffer sb = new StringBuffer();
		char[] buf = new char[512];
		int n;
		// The whole input is read into memory before any parsing.
		while ((n = reader.read(buf)) > 0) {
			sb.append(buf, 0, n);
		}
		text = sb.toString();
	}

	public int next() {
		// Attributes are cleared on every event, so only a start or end tag has any.
		attrNames.removeAllElements();
		attrValues.removeAllElements();
		// Comments, <!...> and <?...?> are skipped. For a comment, end lands on the final '>' of
		// "-->".
		while (text.startsWith("<!", pos) || text.startsWith("<?", pos)) {
			int end = text.startsWith("<!--", pos) ? text.indexOf("-->", pos) + 2 : text.indexOf('>', pos);
			pos = end < pos ? text.length() : end + 1;
		}
		if (pos >= text.length()) {
			return event = 1;
		}
		// Text runs up to the next '<' or the end, with its entities decoded.
		if (text.charAt(pos) != '<') {
			int end = text.indexOf('<', pos);
			end = end == -1 ? text.length() : end;
			eventText = decode(text.substring(pos, end));
			pos = end;
			return event = 4;
		}
		int end = text.indexOf('>', pos);
		// A tag without '>' runs to the end of the text.
		end = end == -1 ? text.length() : end;
		String tag = text.substring(pos + 1, end);
		pos = end + 1;
		event = 2;
		// "</x>" gives event 3. "<x/>" gives only a start event, and no end event follows it.
		if (tag.startsWith("/")) {
			event = 3;
			tag = tag.substring(1);
		}
		if (tag.endsWith("/")) {
			tag = tag.substring(0, tag.length() - 1);
		}
		int i = 0;
		// The name ends at the first space or control character.
		while (i < tag.length() && tag.charAt(i) > ' ') {
			i++;
		}
		name = tag.substring(0, i);
		parseAttributes(tag, i);
		return event;
	}

	private void parseAttributes(String tag, int i) {
		while (true) {
			while (i < tag.length() && tag.charAt(i) <= ' ') {
				i++;
			}
			if (i >= tag.length()) {
				return;
			}
			int start = i;
			// A name ends at whitespace or '='. An attribute without '=' gets the value "".
			while (i < tag.length() && tag.charAt(i) > ' ' && tag.charAt(i) != '=') {
				i++;
			}
			attrNames.addElement(tag.substring(start, i));
			String value = "";
			if (i < tag.length() && tag.charAt(i) == '=') {
				i++;
				char quote = i < tag.length() ? tag.charAt(i) : ' ';
				if (quote == '"' || quote == '\'') {
					int close = tag.indexOf(quote, i + 1);
					// An unclosed quote makes the value run to the end of the tag.
					close = close == -1 ? tag.length() : close;
					value = tag.substring(i + 1, close);
					i = close + 1;
				} else {
					start = i;
					while (i < tag.length() && tag.charAt(i) > ' ') {
						i++;
					}
					value = tag.substring(start, i);
				}
			}
			attrValues.addElement(decode(value));
		}
	}

	/** Replaces the character entities of s. */
	static String decode(String s) {
		int amp = s.indexOf('&');
		if (amp == -1) {
			return s;
		}
		StringBuffer sb = new StringBuffer(s.substring(0, amp));
		while (amp < s.length()) {
			char c = s.charAt(amp);
			// Only '&' followed by a ';' makes an entity. For example, "&amp;" becomes "&" and
			// "&#65;" becomes "A". Unknown entities, hex forms like "&#x41;" and unterminated ones
			// are copied one character at a time.
			int semi = c == '&' ? s.indexOf(';', amp) : -1;
			String entity = semi == -1 ? "" : s.substring(amp + 1, semi);
			String value = entity.equals("amp") ? "&" : entity.equals("lt") ? "<" : entity.equals("gt") ? ">"
					: entity.equals("quot") ? "\"" : entity.equals("nbsp") ? " " : entity.equals("apos") ? "'" : null;
			if (value == null && entity.startsWith("#") && entity.length() > 1) {
				try {
					// Only decimal codes are read, and the cast to char keeps only the low 16
					// bits.
					value = String.valueOf((char) Integer.parseInt(entity.substring(1)));
				} catch (NumberFormatException e) {
				}
			}
			if (value != null) {
				sb.append(value);
				amp = semi + 1;
			} else {
				sb.append(c);
				amp++;
			}
		}
		return sb.toString();
	}

	public int getType() {
		return event;
	}

	public String getText() {
		return eventText;
	}

	public String getName() {
		return name;
	}

	public int getAttributeCount() {
		return attrNames.size();
	}

	public String getAttributeName(int index) {
		return (String) attrNames.elementAt(index);
	}

	public String getAttributeValue(int index) {
		return (String) attrValues.elementAt(index);
	}

	public String getAttributeValue(String name) {
		// Returns the first attribute of that name, matched case-sensitively.
		int i = attrNames.indexOf(name);
		return i == -1 ? null : getAttributeValue(i);
	}
}
