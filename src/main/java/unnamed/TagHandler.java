package unnamed;

import javax.microedition.lcdui.Command;

/** Handles an HTML tag found by a WebView. */
public interface TagHandler {
	public boolean handleTag(GroupItem parent, StringSource input, String tagName, boolean start,
			ObjectMap attrs, StyleSet style);

	public boolean handleCommand(Command c);
}
