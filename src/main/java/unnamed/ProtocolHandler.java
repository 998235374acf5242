package unnamed;

import java.io.IOException;

import javax.microedition.io.StreamConnection;

/** Opens the URLs of one protocol for a web view. */
public abstract class ProtocolHandler {
	private final String protocol;

	public ProtocolHandler(String protocol) {
		this.protocol = protocol;
	}

	public String getProtocol() {
		return protocol;
	}

	public abstract StreamConnection openConnection(String url) throws IOException;
}
