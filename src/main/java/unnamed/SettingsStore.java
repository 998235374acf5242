package unnamed;

import java.util.Vector;

/**
 * The Preferences choice (0 SMS to short code, 1 Data Plan), kept in the RecordStore "settings".
 */
public class SettingsStore {
	private static SettingsStore instance = null;
	private final PersistentStore store = new PersistentStore();
	private int selection = -1;

	public static synchronized SettingsStore getInstance() {
		if (instance == null)
			instance = new SettingsStore();
		return instance;
	}

	/** The saved choice; 1 (Data Plan) when nothing is saved. */
	public synchronized int getSelection() {
		if (selection < 0) {
			selection = 1;
			try {
				Vector v = (Vector) store.read("settings");
				if (v != null && v.size() > 0)
					selection = ((Integer) v.elementAt(0)).intValue();
			} catch (Exception e) {
			}
		}
		return selection;
	}

	public synchronized void saveSelection(int selection) {
		this.selection = selection;
		Vector v = new Vector();
		v.addElement(new Integer(selection));
		try {
			store.write(v, "settings");
		} catch (Exception e) {
		}
	}
}
