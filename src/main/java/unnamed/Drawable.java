package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object that writes itself to and reads itself from data streams (see Serializer).
 */
public interface Drawable {
	public void readFrom(DataInputStream in) throws IOException;

	public void writeTo(DataOutputStream out) throws IOException;
}
