/*
 * Runs as a thread that opens a server message connection on the port from an application
 * property, listens on it, and takes Slots from Globals.defaultStore one at a time. Kind 1 sends
 * the slot's text to the short-code address. Kind 3 reads one incoming message. Kind 2 ends the
 * loop and closes the connection. notifyIncomingMessage only enqueues a kind 3 slot, so messages
 * are read on this thread, in queue order with the sends. Checked segments are decoded into
 * SequenceBuffer; once the set is complete they are joined into one UTF-8 answer and passed to
 * ContentLoader.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * The SMS transport: sends requests to the short code and joins the answer segments
 * (4 header characters "i of n", then the Base64Coder payload) for ContentLoader.
 * Driven by Globals.defaultStore: Slot 1 send text, 2 stop, 3 an incoming SMS is waiting.
 */
public class SmsService implements Runnable, MessageListener {
	private static SmsService instance = null;
	private final SequenceBuffer buffer = new SequenceBuffer();
	private MessageConnection connection;
	private String port;

	public static synchronized SmsService getInstance() {
		if (instance == null)
			instance = new SmsService();
		return instance;
	}

	public void run() {
		try {
			port = AppConfig.midletInstance.getAppProperty("Kestrel-SMS-Port");
			connection = (MessageConnection) Connector.open("sms://:" + port);
			connection.setMessageListener(this);
		} catch (Throwable e) {
			// A failed open is only logged as an alert; the loop still runs.
			alert("sms://:" + port, e.toString());
		}
		while (true) {
			Slot slot = Globals.defaultStore.dequeue();
			// Store.dequeue returns null when the waiting thread is interrupted; the loop then
			// goes back to waiting.
			if (slot == null)
				continue;
			if (slot.kind == 2)
				break;
			try {
				if (slot.kind == 1)
					send(slot.text);
				else if (slot.kind == 3)
					receive();
			} catch (Throwable e) {
				// A failed send ends the request through ContentLoader.fail with the request text;
				// other failures are only logged.
				if (slot.kind == 1)
					ContentLoader.fail(slot.text, e.toString());
				else
					alert("SmsService", e.toString());
			}
		}
		try {
			connection.close();
		} catch (Throwable e) {
		}
		connection = null;
	}

	public void notifyIncomingMessage(MessageConnection conn) {
		Slot slot = new Slot();
		slot.kind = 3;
		Globals.defaultStore.enqueue(slot);
	}

	private void send(String text) throws Exception {
		String address = "sms://" + AppConfig.midletInstance.getAppProperty("Kestrel-SMS-Shortcode") + ":" + port;
		MessageConnection out = (MessageConnection) Connector.open(address);
		try {
			TextMessage msg = (TextMessage) out.newMessage(MessageConnection.TEXT_MESSAGE, address);
			msg.setPayloadText(text);
			out.send(msg);
		} finally {
			out.close();
		}
		// The notice is logged only after the send returned and the connection was closed.
		MessageHistory.getInstance().addNotice(address, text);
	}

	private void receive() throws Exception {
		Message msg = connection.receive();
		String sender = msg.getAddress();
		String text = msg instanceof TextMessage ? ((TextMessage) msg).getPayloadText() : "";
		MessageHistory.getInstance().addMessage(sender, text);
		int n;
		try {
			// Characters 0 to 1 give the segment number i and characters 2 to 3 the count n; the
			// rule is 1 <= i <= n <= 10. A text shorter than 4 characters throws in substring and
			// is dropped the same way.
			int i = SmallIntCodec.decode(text.substring(0, 2));
			n = SmallIntCodec.decode(text.substring(2, 4));
			if (i < 1 || i > n || n > 10)
				throw new InvalidInputException("SmsService", text);
			// Every payload character goes through CharCodec.toValue before decoding; an exception
			// there or in any later step drops the segment with an alert.
			for (int k = 4; k < text.length(); k++)
				CharCodec.toValue(text.charAt(k));
			buffer.store(i, n, sender, Base64Coder.decode(text.substring(4).getBytes()));
		} catch (Exception e) {
			alert(sender, "Bad segment dropped: " + text);
			return;
		}
		// An incomplete set waits for more segments; the join uses n from the segment that
		// completed it.
		if (!buffer.isSequenceConsistent())
			return;
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		for (int k = 1; k <= n; k++)
			joined.write(buffer.parts[k].data, 0, buffer.parts[k].data.length);
		// Reset after joining, so the next answer starts from an empty buffer.
		buffer.reset();
		String answer = new String(joined.toByteArray(), "UTF-8");
		// The first newline separates the key from the body; an answer without one is only logged.
		int nl = answer.indexOf('\n');
		if (nl < 0)
			alert(sender, "Answer without key: " + answer);
		else
			ContentLoader.receive(answer.substring(0, nl), answer.substring(nl + 1));
	}

	private static void alert(String address, String text) {
		try {
			MessageHistory.getInstance().addAlert(address, text);
		} catch (Throwable e) {
		}
	}
}
