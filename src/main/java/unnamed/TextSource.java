/*
 * Encodes the string as UTF-8 bytes and decodes them back through an InputStreamReader, which
 * becomes the reader given to ReaderSource.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ByteArrayInputStream;

/** The pull parser over a string. */
public class TextSource extends ReaderSource {

	public TextSource(String text) throws IOException {
		super(new InputStreamReader(new ByteArrayInputStream(text.getBytes("UTF-8")), "UTF-8"), true);
	}
}
