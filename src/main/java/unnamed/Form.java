/*
 * Lays its items out in one vertical GroupItem that holds the whole screen content.
 */
package unnamed;

/**
 * A screen of items, one under another.
 */
public class Form extends Screen {

	public Form(String title) {
		this(title, AppConfig.formStyle);
	}

	public Form(String title, StyleSet style) {
		super(title, style);
		setContent(new GroupItem(false, style));
	}

	public void append(Component item) {
		((GroupItem) content).add(item);
		// Nested groups are initialized with their own style as non-standalone.
		if (item instanceof GroupItem) {
			((GroupItem) item).initialize(item.style, false);
		}
	}
}
