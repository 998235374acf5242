// Stand-in for the phone's SMS radio. MicroEmulator's own org.microemu.cldc.sms.Connection (microemu-jsr-120)
// does nothing; this class of the same name, ahead of that jar on the classpath, replaces it.
// "sms://:5000" opens a receiving connection on port 5000; "sms://5555:5000" (or "sms://+5555:5000") a sending one.
// send() POSTs the text to the SMS gateway of the Kestrel server stand-in (system property kestrel.sms.gateway,
// default http://127.0.0.1:8765/sms; header X-Sms-To: <address>) and delivers each line of its answer as an
// incoming TextMessage from "sms://<short code>" to the connection receiving on the destination port.
package org.microemu.cldc.sms;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.wireless.messaging.*;

@SuppressWarnings("deprecation")
public class Connection implements MessageConnection, org.microemu.cldc.ClosedConnection {
	static final Hashtable<Integer, Connection> receivers = new Hashtable<>();

	private String address;	// sending: "sms://5555:5000"; receiving: null
	private int port = -1;	// receiving: the port
	private final Vector<Message> queue = new Vector<>();
	private MessageListener listener;
	private boolean closed;

	public javax.microedition.io.Connection open(String name) throws IOException {
		if (!name.startsWith("sms://")) throw new IllegalArgumentException("not an sms address: " + name);
		if (hostOf(name).isEmpty()) {
			port = portOf(name);
			if (port < 0) throw new IllegalArgumentException("no port in " + name);
			synchronized (receivers) {
				if (receivers.containsKey(port)) throw new IOException("SMS port " + port + " already in use");
				receivers.put(port, this);
			}
		} else address = name;
		return this;
	}

	static String hostOf(String addr) {
		String rest = addr.substring(addr.indexOf("://") + 3);
		int colon = rest.indexOf(':');
		return colon < 0 ? rest : rest.substring(0, colon);
	}

	static int portOf(String addr) {
		String rest = addr.substring(addr.indexOf("://") + 3);
		int colon = rest.indexOf(':');
		try { return colon < 0 ? -1 : Integer.parseInt(rest.substring(colon + 1)); } catch (NumberFormatException e) { return -1; }
	}

	public Message newMessage(String type) { return newMessage(type, address); }

	public Message newMessage(String type, String addr) {
		// Any type other than TEXT_MESSAGE throws IllegalArgumentException here. A JSR-120
		// MessageConnection also creates binary messages for BINARY_MESSAGE.
		if (!TEXT_MESSAGE.equals(type)) throw new IllegalArgumentException("only text messages are supported: " + type);
		return new Text(addr, null, null);
	}

	public int numberOfSegments(Message msg) {
		String t = msg instanceof TextMessage ? ((TextMessage) msg).getPayloadText() : null;
		boolean wide = false;
		for (int i = 0; t != null && i < t.length(); i++) wide |= t.charAt(i) > 0x7f;
		int len = t == null ? 0 : t.length(), one = wide ? 70 : 160, part = wide ? 67 : 153;
		return len <= one ? 1 : (len + part - 1) / part;
	}

	public void send(Message msg) throws IOException {
		if (closed) throw new IOException("connection closed");
		if (!(msg instanceof TextMessage)) throw new IllegalArgumentException("not a text message");
		String to = msg.getAddress() != null ? msg.getAddress() : address;
		if (to == null || !to.startsWith("sms://") || hostOf(to).isEmpty()) throw new IllegalArgumentException("bad address: " + to);
		String text = ((TextMessage) msg).getPayloadText();
		HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("kestrel.sms.gateway", "http://127.0.0.1:8765/sms")).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
		http.setRequestProperty("X-Sms-To", to);
		try (OutputStream out = http.getOutputStream()) { out.write((text == null ? "" : text).getBytes("UTF-8")); }
		if (http.getResponseCode() != 200) throw new IOException("SMS gateway answered HTTP " + http.getResponseCode());
		Vector<String> lines = new Vector<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream(), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null; ) if (line.length() > 0) lines.addElement(line);
		}
		String host = hostOf(to), from = "sms://" + (host.startsWith("+") ? host.substring(1) : host);
		Connection dest = receivers.get(portOf(to));
		if (dest == null && !lines.isEmpty()) System.err.println("SMS stand-in: nobody receives on port " + portOf(to) + "; answer dropped");
		for (int i = 0; dest != null && i < lines.size(); i++) dest.deliver(new Text(from, lines.elementAt(i), new Date()));
	}

	void deliver(Message m) {
		MessageListener l;
		synchronized (this) {
			if (closed) return;
			queue.addElement(m);
			notifyAll();
			l = listener;
		}
		if (l != null) l.notifyIncomingMessage(this);
	}

	public synchronized Message receive() throws IOException {
		if (port < 0) throw new IOException("not a receiving connection");
		while (queue.isEmpty()) {
			if (closed) throw new InterruptedIOException("connection closed");
			try { wait(); } catch (InterruptedException e) { throw new InterruptedIOException("interrupted"); }
		}
		Message m = queue.firstElement();
		queue.removeElementAt(0);
		return m;
	}

	public void setMessageListener(MessageListener l) throws IOException {
		int waiting;
		synchronized (this) {
			if (closed) throw new IOException("connection closed");
			listener = l;
			waiting = queue.size();
		}
		for (int i = 0; l != null && i < waiting; i++) l.notifyIncomingMessage(this);	// JSR-120: once per queued message
	}

	public synchronized void close() {
		closed = true;
		if (port >= 0) receivers.remove(port, this);
		notifyAll();
	}

	/** A text SMS: address, payload, timestamp (null for one being composed). */
	static final class Text implements TextMessage {
		private String address, text;
		private final Date time;
		Text(String address, String text, Date time) { this.address = address; this.text = text; this.time = time; }
		public String getAddress() { return address; }
		public void setAddress(String a) { address = a; }
		public String getPayloadText() { return text; }
		public void setPayloadText(String t) { text = t; }
		public Date getTimestamp() { return time; }
	}
}
