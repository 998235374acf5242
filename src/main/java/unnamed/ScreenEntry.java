/*
 * Holds one screen record: a URL, the Displayable shown for it, an Action, and the Submitter that
 * owns it.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

class ScreenEntry
{

    public ScreenEntry(Submitter owner, String entryUrl, Displayable entryDisplayable, Action entryAction)
    {
        submitter = owner;
        url = entryUrl;
        action = entryAction;
        displayable = entryDisplayable;
    }

    public String url;
    public Action action;
    public Displayable displayable;
    private final Submitter submitter;
}
