/*
 * Shows either a fixed text or the HTML fetched for a URL inside one TextBuffer. refresh rebuilds
 * the buffer from the current source and shows the form, while the Refresh command only asks
 * ContentLoader for a new fetch.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * A text screen: a literal text, or the text fetched for its URL (with Refresh), shown as HTML.
 */
public class ChatView extends FormBase {
	private static final Command refreshCommand = new Command("Refresh", Command.SCREEN, 2);
	/**
	 * Static, so every ChatView appends the same buffer to its own form, and a refresh on one
	 * reloads it for all.
	 */
	private static TextBuffer view;
	private final String url;
	private final String text;

	public ChatView(String title, String url, Display display) {
		this(title, url, display, true);
	}

	public ChatView(String title, String source, Display display, boolean fetch) {
		super(title, display);
		url = fetch ? source : null;
		text = fetch ? null : source;
		if (view == null) {
			view = new TextBuffer();
		}
		form.append(view);
		addCommands(form);
		if (fetch) {
			form.addCommand(refreshCommand);
		}
		form.setCommandListener(this);
	}

	public boolean refresh() {
		String html = text;
		if (url != null) {
			Hashtable data = (Hashtable) ContentLoader.loadResource(url);
			// The placeholder stays when nothing is loaded yet; a loaded answer may also carry a
			// title under "t".
			html = ContentLoader.PLACEHOLDER;
			if (data != null) {
				if (data.containsKey("t")) {
					form.setTitle((String) data.get("t"));
				}
				html = ContentLoader.getData(url);
			}
		}
		view.reset();
		try {
			// The text is wrapped into a full html document and encoded as UTF-8 bytes before
			// loading.
			view.load(new ByteArrayInputStream(("<html><body>" + html + "</body></html>").getBytes("UTF-8")));
		} catch (IOException e) {
		}
		show(display);
		return true;
	}

	public boolean handleCommand(Command c, Displayable d) {
		if (c == refreshCommand) {
			ContentLoader.requestFetch(url);
			return true;
		}
		return super.handleCommand(c, d);
	}
}
