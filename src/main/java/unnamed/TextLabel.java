package unnamed;

/**
 * The loading indicator of a web view.
 */
public class TextLabel extends ItemScreen {

	public TextLabel(String label, boolean interactive, int maxValue, int value, StyleSet style) {
		super(label, "Loading...", style);
	}
}
