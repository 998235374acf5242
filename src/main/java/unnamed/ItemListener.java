package unnamed;

import javax.microedition.lcdui.Command;

/** Receives the commands of an item. */
public interface ItemListener {
	public void onCommand(Command c, Component source);
}
