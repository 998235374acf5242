package unnamed;

/** A page a web view has shown, with its scroll position. */
public class HistoryEntry {
	private final String url;
	private final int scrollX;
	private final int scrollY;

	public HistoryEntry(String url, int scrollX, int scrollY) {
		this.url = url;
		this.scrollX = scrollX;
		this.scrollY = scrollY;
	}

	public String getUrl() {
		return url;
	}

	public int getScrollX() {
		return scrollX;
	}

	public int getScrollY() {
		return scrollY;
	}
}
