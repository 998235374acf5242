/*
 * Opens a URL through the Connector and returns it as a stream connection for the protocol passed
 * to ProtocolHandler.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/** Opens http and https URLs. */
public class HttpProtocolHandler extends ProtocolHandler {

	public HttpProtocolHandler(String protocol, ObjectMap imageCache) {
		super(protocol);
	}

	public StreamConnection openConnection(String url) throws IOException {
		// A connection that is not a StreamConnection fails the cast with a ClassCastException.
		return (StreamConnection) Connector.open(url);
	}
}
