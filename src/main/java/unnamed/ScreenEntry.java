package unnamed;

import javax.microedition.lcdui.Displayable;

class ScreenEntry
{

    public ScreenEntry(Submitter owner, String entryTitle, Displayable entryDisplayable, Action entryCommand)
    {
        submitter = owner;
        title = entryTitle;
        command = entryCommand;
        displayable = entryDisplayable;
    }

    public String title;
    public Action command;
    public Displayable displayable;
    private final Submitter submitter;
}
