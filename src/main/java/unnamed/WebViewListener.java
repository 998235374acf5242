package unnamed;

/** Follows the loading of a web view's pages. */
public interface WebViewListener {
	public void connecting(String url);

	public void loadStarted(String url);

	public void dataReceived();

	public void loadFinished();

	public void loadFailed(String url, Exception e);
}
