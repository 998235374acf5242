/*
 * Contract for a screen that adds its commands, exposes its Display, handles commands, opens items
 * by index, and reloads through refresh.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public interface Action {
	public void addCommands(Screen screen);
    public Display getDisplay();
    public boolean handleCommand(Command cmd, Displayable d);
    public boolean openItem(int index, Display d);
    public boolean refresh();
}
