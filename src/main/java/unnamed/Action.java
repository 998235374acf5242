package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public interface Action {
	public void attachItem(Screen screen);
    public Display getDisplay();
    public boolean handleCommand(Command cmd, Displayable d);
    public boolean handleKey(int keyCode, Display d);
    public boolean refresh();
}
