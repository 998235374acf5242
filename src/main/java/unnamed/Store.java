package unnamed;

import java.util.Vector;

/**
 * A blocking first-in first-out queue of Slots (see Globals).
 */
public class Store {
	private final Vector slots = new Vector();

	public synchronized void enqueue(Slot slot) {
		slots.addElement(slot);
		notify();
	}

	/** Waits until a Slot is there and takes it; null when the waiting thread is interrupted. */
	public synchronized Slot dequeue() {
		while (slots.isEmpty()) {
			try {
				wait();
			} catch (InterruptedException e) {
				return null;
			}
		}
		Slot slot = (Slot) slots.elementAt(0);
		slots.removeElementAt(0);
		return slot;
	}
}
