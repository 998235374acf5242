/*
 * Keeps one shared, persisted list of message records and shows the newest 20 of them as entries
 * in a choice dialog. getInstance creates the single object, which loads the list from the store
 * under the key "mbox"; every add and clear writes the list back. show remembers the title and
 * display that showHistory needs to build the dialog, so it is called before showHistory. The
 * dialog calls back through the Action methods to clear the list or to open a chat view for a
 * chosen entry.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class MessageHistory implements Action {
	private Vector messages;
	private PersistentStore store;
	
	private Display display = null;
	private String title = null;
	
	private static MessageHistory instance = null;
	/**
	 * Static, so one dialog is reused; showHistory builds a new one when none exists or its screen
	 * is gone.
	 */
	private static ChoiceDialog dialog = null;
	private static final Command clearCommand = new Command("Clear", Command.SCREEN, 10);
	
	private MessageHistory() {
		load();
	}
	
	public static MessageHistory getInstance() {
		if (instance == null)
			instance = new MessageHistory();
		return instance;
	}
	
	public void show(String title, Display display) {
		if (display == null)
			return;
		this.title = title;
		this.display = display;
		
		showHistory();
	}
	
	public void showHistory() {
		boolean initNeeded = (dialog == null);
		if (!initNeeded) {
			Screen scr = dialog.getScreen();
			if (scr == null)
				initNeeded = true;
		}
		
		if (initNeeded)
			dialog = new ChoiceDialog(title, display, this);
		
		// newest first, at most 20 entries
		String[] entries = new String[messages.size() > 20 ? 20 : messages.size()];
		// Entry 0 is the newest message; with 25 messages, entries hold indexes 24 down to 5.
		for (int i = messages.size() - 1, j = 0; j < 20 && i >= 0; --i, ++j) {
			entries[j] = ((MessageRecord)messages.elementAt(i)).getText();
		}
		dialog.setItems(entries, null, null, display);
	}

	public int count() {
		return messages.size();
	}
	
	public void addMessage(String address, String text) {
		add(MessageRecord.create(address, text));
	}

	public void addNotice(String address, String text) {
		add(MessageRecord.createNotice(address, text));
	}
	
	public void addAlert(String address, String text) {
		add(MessageRecord.createAlert(address, text));
	}

	public void addTagged(String address, String text, String tag) {
		MessageRecord msg = MessageRecord.createAlert(address, text);
		msg.setTag(tag);
		add(msg);
	}
	
	/**
	 * Cuts the list in three stages, stopping once fewer than 20 remain: expired records, then
	 * every alert and notice, then the oldest records until 19 are left.
	 */
	private void trim() {
		for (int i = messages.size() - 1; i >= 0; --i)
			if (((MessageRecord)messages.elementAt(i)).isExpired())
				messages.removeElementAt(i);
		
		if (count() < 20)
			return;

		for (int i = messages.size() - 1; i >= 0; --i) {
			MessageRecord msg = (MessageRecord)messages.elementAt(i);
			if (msg.getKind() == MessageRecord.ALERT || msg.getKind() == MessageRecord.NOTICE) {
				messages.removeElementAt(i);
			}
		}
		if (count() < 20)
			return;
		
		// Removes from index 0, the oldest record; 21 plain messages drop to 19.
		while (count() > 19)
			messages.removeElementAt(0);
	}
	
	public void add(MessageRecord mr) {
		messages.addElement(mr);
		// Trim runs only once the list passes 20 records.
		if (count() > 20)
			trim();
		save();
	}
	
	public void clear() {
		messages.removeAllElements();
		save();
	}

	public void load() {
		store = new PersistentStore();
		Vector lmessages = null;
		// A failed read is ignored and the list starts empty.
		if (store != null) {
			try {
				lmessages = (Vector)store.read("mbox");
			} catch (IOException e) {
			}
		}
		messages = lmessages == null ? new Vector() : lmessages;
	}
	
	public void save() {
		try {
			store.write(messages, "mbox");
		} catch (IOException e) {
		}
	}
	
	public boolean handleCommand(Command c, Displayable disp) {
		if (c == clearCommand) {
			clear();
			showHistory();
			return true;
		}
		return false;
	}
	
	public void addCommands(Screen scr) {
		scr.addCommand(clearCommand);
	}
	
	public boolean openItem(int entryIndex, Display display) {
		// Reverses showHistory's newest-first order: with 5 messages, entry 0 maps to index 4.
		int msgIndex = messages.size() - entryIndex - 1;
		if (msgIndex >= 0 && msgIndex < messages.size()) {
			MessageRecord mr = (MessageRecord)messages.elementAt(msgIndex);
			new ChatView(mr.getAddress(), mr.getBody(), display, false).refresh();
			return true;
		}
		return false;
	}
	
	public boolean refresh() {
		showHistory();
		return true;
	}
	
	public Display getDisplay() {
		return display;
	}
	
}
