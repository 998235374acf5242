package unnamed;

/**
 * The payload of one SMS segment held by a SequenceBuffer.
 */
public class MessagePart {
	public byte[] data;

	public MessagePart(SequenceBuffer owner) {
	}
}
