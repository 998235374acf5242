package unnamed;

/** The screens waiting for answers. */
public interface TaskQueue {
	/**
	 * Queues a screen to be refreshed when its answer arrives.
	 */
	public void add(ScreenEntry entry);

	/** The entry to refresh when an answer arrives, or null. */
	public Object peek();

	/** Drops the first entry. */
	public void removeFirst();
}
