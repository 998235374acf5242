package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One entry of the message log (MessageHistory): a received message, a notice (a sent request) or an alert.
 */
public class MessageRecord implements Drawable {
	static final int MESSAGE = 1, NOTICE = 2, ALERT = 3;
	/**
	 * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
	 */
	private static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

	private int kind;
	private String address, body, tag;
	private long created;

	/** For Serializer, which fills it with readFrom. */
	public MessageRecord() {
	}

	private MessageRecord(int kind, String address, String text) {
		this.kind = kind;
		this.address = address;
		this.body = text;
		// The record is stamped when it is made. The no-argument constructor leaves created at 0
		// until readFrom fills it.
		this.created = System.currentTimeMillis();
	}

	public static MessageRecord create(String address, String text) {
		return new MessageRecord(MESSAGE, address, text);
	}

	public static MessageRecord createNotice(String address, String text) {
		return new MessageRecord(NOTICE, address, text);
	}

	public static MessageRecord createAlert(String address, String text) {
		return new MessageRecord(ALERT, address, text);
	}

	public String getAddress() {
		return address;
	}

	public String getBody() {
		return body;
	}

	public int getKind() {
		return kind;
	}

	/** The list label: address: body, cut to 40 characters. */
	public String getText() {
		String text = address + ": " + body;
		// 37 characters plus "..." keep a cut label at exactly 40 characters.
		return text.length() > 40 ? text.substring(0, 37) + "..." : text;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isExpired() {
		// Measured against the device clock. A clock set back gives a negative age, so the record
		// stays.
		return System.currentTimeMillis() - created > MAX_AGE;
	}

	/**
	 * The field order must match writeTo: kind, created, then the three strings through
	 * Serializer.
	 */
	public void readFrom(DataInputStream in) throws IOException {
		kind = in.readInt();
		created = in.readLong();
		address = (String) Serializer.readObject(in);
		body = (String) Serializer.readObject(in);
		tag = (String) Serializer.readObject(in);
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(kind);
		out.writeLong(created);
		Serializer.writeObject(address, out);
		Serializer.writeObject(body, out);
		Serializer.writeObject(tag, out);
	}
}
