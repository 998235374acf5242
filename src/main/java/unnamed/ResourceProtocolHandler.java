package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.StreamConnection;

/** Opens resource://name URLs: files shipped with the application. */
public class ResourceProtocolHandler extends ProtocolHandler {

	public ResourceProtocolHandler(String protocol) {
		super(protocol);
	}

	public StreamConnection openConnection(String url) throws IOException {
		final InputStream in = getClass().getResourceAsStream("/" + url.substring(url.indexOf("://") + 3));
		if (in == null) {
			throw new IOException("not found: " + url);
		}
		return new StreamConnection() {
			// Every open call returns the same stream, so closing one closes them all.
			public InputStream openInputStream() {
				return in;
			}

			public DataInputStream openDataInputStream() {
				return new DataInputStream(in);
			}

			public OutputStream openOutputStream() throws IOException {
				throw new IOException("read only");
			}

			public DataOutputStream openDataOutputStream() throws IOException {
				throw new IOException("read only");
			}

			public void close() throws IOException {
				in.close();
			}
		};
	}
}
