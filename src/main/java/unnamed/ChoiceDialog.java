/*
 * Builds an implicit list screen whose items come from setItems or from the Hashtable that
 * ContentLoader holds for the URL, and turns Select into opening the chosen item. When an Action
 * is given, it adds its own commands and takes over openItem and any command the dialog does not
 * handle itself. Back returns to the screen that was current before the list first appeared and
 * then drops the display and the list, so the dialog cannot be used again after Back.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import com.ixtetra.aroma.BrowserMidlet;

/**
 * A list screen of the program: its items are given, or fetched for its URL ({"d": labels,
 * "v": child URLs}). Selecting an item opens the item's URL, or hands its index to the Action.
 */
public class ChoiceDialog implements Action, CommandListener {
	private static final Command backCommand = new Command("Back", Command.BACK, 1);
	private final String url;
	private final Action action;
	private Display display;
	private Commands list;
	private Displayable previous;
	private String[] labels;
	private String[] values;

	public ChoiceDialog(String title, Display display, Action action) {
		this(title, null, display, action);
	}

	public ChoiceDialog(String title, String url, Display display, Action action) {
		this.url = url;
		this.display = display;
		this.action = action;
		list = new Commands(title, Choice.IMPLICIT, AppConfig.listStyle);
		addCommands(list);
		if (action != null) {
			action.addCommands(list);
		}
		list.setCommandListener(this);
	}

	public Screen getScreen() {
		return list;
	}

	public Display getDisplay() {
		return display;
	}

	public void addCommands(Screen screen) {
		screen.addCommand(backCommand);
	}

	public void setItems(String[] labels, String[] values, Image[] icons, Display display) {
		if (display != null) {
			this.display = display;
		}
		this.labels = labels;
		this.values = values;
		list.clearItems();
		for (int i = 0; i < labels.length; i++) {
			list.append(labels[i], icons == null ? null : icons[i], AppConfig.itemStyle);
		}
		if (this.display != null) {
			// Remembers the previous screen only once, and never the list itself, so repeated
			// refreshes keep Back pointing at the original screen.
			if (previous == null && this.display.getCurrent() != list) {
				previous = this.display.getCurrent();
			}
			AppConfig.show(this.display, list);
		}
	}

	/** Shows the items fetched for the URL, or the placeholder while there are none. */
	public boolean refresh() {
		Hashtable data = (Hashtable) ContentLoader.loadResource(url);
		if (data == null) {
			// With null values, openItem returns false for the placeholder item.
			setItems(new String[] { ContentLoader.PLACEHOLDER }, null, null, null);
		} else {
			setItems(toArray(data.get("d")), toArray(data.get("v")), null, null);
		}
		Submitter.getInstance().submit(url, list, this);
		return true;
	}

	private static String[] toArray(Object o) {
		if (!(o instanceof Vector)) {
			// A single non-Vector value becomes a one-element array; null stays null.
			return o == null ? null : new String[] { o.toString() };
		}
		Vector v = (Vector) o;
		String[] a = new String[v.size()];
		v.copyInto(a);
		return a;
	}

	public void commandAction(Command c, Displayable d) {
		handleCommand(c, d);
	}

	public boolean handleCommand(Command c, Displayable d) {
		if (c == backCommand) {
			display.setCurrent(previous);
			display = null;
			list = null;
			return true;
		}
		if (c == Commands.selectCommand) {
			return openItem(list.getSelectedIndex(), display);
		}
		return action != null && action.handleCommand(c, d);
	}

	/** Opens item index: its value is a URL, or a path below this list's URL. */
	public boolean openItem(int index, Display d) {
		if (action != null) {
			return action.openItem(index, d);
		}
		// Values can be null for the placeholder or shorter than the list, so an out-of-range
		// index opens nothing.
		if (values == null || index < 0 || index >= values.length) {
			return false;
		}
		String value = values[index];
		if (value.equals("Feedback")) {
			((BrowserMidlet) AppConfig.midletInstance).openFeedback();
			return true;
		}
		// A value that neither starts with "/" nor has a protocol found by getProtocol is taken as
		// relative to this list's URL; e.g. url "/menu" and value "news" give "/menu/news".
		if (!value.startsWith("/") && Submitter.getProtocol(value, "").length() == 0) {
			value = url + "/" + value;
		}
		Submitter.getInstance().open(value, labels[index], value, display, this);
		return true;
	}
}
