package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * A screen of the program built on a Form: Back returns to the screen it was opened from.
 */
public abstract class FormBase implements Action, CommandListener {
	protected static final Command backCommand = new Command("Back", Command.BACK, 1);
	protected Form form;
	protected Display display;
	private Displayable previous;

	public FormBase(Display display) {
		this.display = display;
	}

	public FormBase(String title, Display display) {
		this(display);
		form = new Form(title);
	}

	/** Adds the screen's own commands. */
	public void addCommands(Screen screen) {
		screen.addCommand(backCommand);
	}

	public Display getDisplay() {
		return display;
	}

	public void commandAction(Command c, Displayable d) {
		handleCommand(c, d);
	}

	public boolean handleCommand(Command c, Displayable d) {
		if (c == backCommand && display != null) {
			display.setCurrent(previous);
			previous = null;
			display = null;
			return true;
		}
		return false;
	}

	public boolean openItem(int index, Display d) {
		return false;
	}

	public boolean refresh() {
		show(display);
		return true;
	}

	/** Shows the form and puts it first among the screens waiting for answers. */
	public void show(Display d) {
		if (d != null) {
			display = d;
		}
		if (display == null) {
			return;
		}
		Displayable current = display.getCurrent();
		if (previous == null && current != form) {
			previous = current;
		}
		AppConfig.show(display, form);
		Submitter.getInstance().submit(null, form, this);
	}
}
