package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * A helper class for screens that forwards any command events to that screen.
 * The Screen will receive the command internally.
 */
class CommandForwarder implements CommandListener
{

    private final Screen screen;

    CommandForwarder(Screen screen)
    {
        this.screen = screen;
    }

    /**
     * Every command from the displayable is handed to the screen; the displayable argument is not
     * used.
     */
    public void commandAction(Command command, Displayable disp)
    {
        screen.dispatchCommand(command);
    }

}
