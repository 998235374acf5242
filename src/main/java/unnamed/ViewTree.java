package unnamed;

/** The views a web view builds hang below the web view itself. */
public class ViewTree {
	public static GroupItem rootOf(WebView view) {
		return view;
	}
}
