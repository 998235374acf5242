package unnamed;

import java.util.Vector;

/**
 * The waiting screens, the one shown last first; a screen shown again moves to the front.
 */
public class ArrayTaskQueue implements TaskQueue {
	private final Vector entries = new Vector();

	public synchronized void add(ScreenEntry entry) {
		for (int i = entries.size() - 1; i >= 0; i--) {
			if (((ScreenEntry) entries.elementAt(i)).action == entry.action) {
				entries.removeElementAt(i);
			}
		}
		entries.insertElementAt(entry, 0);
	}

	public synchronized Object peek() {
		return entries.isEmpty() ? null : entries.elementAt(0);
	}

	public synchronized void removeFirst() {
		if (!entries.isEmpty()) {
			entries.removeElementAt(0);
		}
	}
}
