/*
 * Runs the application: builds the main menu, acts as the command listener for every screen it
 * creates, and opens the screen for each service. The constructor fills the menu and passes the
 * canvas size to Submitter and ScreenHost. startApp stores the Display in AppConfig and Submitter,
 * shows the menu, and starts the SmsService thread once. commandAction is one dispatcher that
 * picks the screen by comparing the source displayable by identity. exitApp calls notifyDestroyed
 * and then queues a Slot of kind 2 on Globals.defaultStore.
 */
package com.ixtetra.aroma;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AlertDialog;
import unnamed.AppConfig;
import unnamed.CacheManager;
import unnamed.ChoiceDialog;
import unnamed.ChoiceGroup;
import unnamed.Commands;
import unnamed.Form;
import unnamed.FormScreen;
import unnamed.Globals;
import unnamed.MainCanvas;
import unnamed.MessageHistory;
import unnamed.ScreenHost;
import unnamed.SettingsStore;
import unnamed.Slot;
import unnamed.SmsService;
import unnamed.Submitter;

public class BrowserMidlet extends MIDlet
implements CommandListener{
	static int instanceCount=0;

	/**
	 * Assigned in the constructor, so it refers to the most recently constructed midlet.
	 */
	public static BrowserMidlet instance=null;

	/**
	 * mainMenu is built once in the constructor. settingsMenu stays null until main-menu item 5 is
	 * chosen, and is rebuilt on every visit.
	 */
	Commands mainMenu, settingsMenu;
	SettingsStore settings = SettingsStore.getInstance();
    /**
     * Null until the Preferences form has been opened; the Back handler checks this before saving.
     */
    ChoiceGroup smsSettings = null;
    /**
     * The order must match the case numbers in commandAction's main-menu switch (0 to 6), because
     * an index is used both to pick the case and as the dialog title.
     */
    private static String[] menuLabels = new String[] {
        "Cricket",
        "News Feeds",
        "Jokes",
        "Dictionary",
        "Feedback",
        "Settings",
        "Help"
    };
    public int pendingAction = 0;
    Display display;
    public int retryCount = 0;
    private final Command exitCommand = new Command("Exit", Command.EXIT, 10);
    /**
     * Added only to the Preferences form, so pressing it always saves the SMS choice before
     * returning to the settings menu.
     */
    private final Command backCommand = new Command("Back", Command.EXIT, 10);
    /**
     * Kept as a field because commandAction recognises the Yes and No commands by comparing the
     * source with this exact instance.
     */
    public Form confirmDialog;
    /**
     * startApp can run again after a pause, so this flag keeps a second SmsService thread from
     * starting.
     */
    private boolean smsStarted;

	public BrowserMidlet() {
		instance=this;

        mainMenu = new Commands(null, Choice.IMPLICIT, AppConfig.mainStyle);
        for (int i = 0; i < menuLabels.length; i++) {
            mainMenu.append(menuLabels[i], null, AppConfig.itemStyle);
        }
        mainMenu.setCommandListener(this);
        mainMenu.addCommand(exitCommand);

        // The canvas is created only to read the screen size. Submitter uses the width for table
        // column scaling; ScreenHost gets the width minus 70.
        ScreenHost.setEnabled(true);
        Canvas canvas = new MainCanvas(this);
        Submitter.getInstance().setHeight(canvas.getHeight());
        Submitter.getInstance().setWidth(canvas.getWidth());
        ScreenHost.setSize(canvas.getWidth() - 70, 0);
        
	}

	protected void startApp() {
        // Display is stored both in AppConfig and in Submitter so that helpers can show screens
        // without a reference to the midlet.
        AppConfig.currentDisplay = Display.getDisplay(this);
        AppConfig.midletInstance = this;
        display = Display.getDisplay(this);
        Submitter.getInstance().setDisplay(display);
        AppConfig.show(display, mainMenu);
        if (!smsStarted) {
            smsStarted = true;
            new Thread(SmsService.getInstance()).start();
        }
	}

    protected void pauseApp() {
    }

    /**
     * Delegates to exitApp, so the shutdown Slot is queued whether the platform or the Exit
     * command ends the app.
     */
    protected void destroyApp(boolean unconditional) {
        exitApp();
    }

    /**
     * The four if-blocks are independent rather than chained, so one event is tested against every
     * source: settings menu, cache confirmation, main menu, and Back.
     */
    public void commandAction(Command c, Displayable d) {
    	
        // HANDLE SETTINGS MENU
        if (d == settingsMenu && c.getLabel() == "Select") {
            // The index follows the order in which case 5 appends "Preferences", "Log Messages"
            // and "Clear Cache".
            switch (settingsMenu.getSelectedIndex()) {
                case 0:
                    // Preferences
                    Form form = new Form("Preferences");
                    smsSettings = new ChoiceGroup("SMS Settings", Choice.EXCLUSIVE);
                    smsSettings.append("India(SMS to short code DEPRECATED)",null, AppConfig.choiceStyle);
                    smsSettings.append("Data Plan(http/gprs)", null, AppConfig.choiceStyle);
                    // Preselects the stored choice: index 0 is the short-code SMS option and index
                    // 1 is the data plan.
                    smsSettings.setSelectedIndex(settings.getSelection(), true);
                    form.append(smsSettings);
                    form.addCommand(backCommand);
                    form.setCommandListener(this);

                    AppConfig.show(Display.getDisplay(this), form);
                    break;

                case 1:
                    // Log
                    MessageHistory.getInstance().show("Log Messages", display);
                    break;
                case 2:
                	// Clear Cache
                	confirmDialog = new Form("Confirm Cache Clear");                    
                    // The Yes and No labels are what the confirmDialog branches below match on.
                    confirmDialog.addCommand(new Command("Yes", Command.OK, 1));
                    confirmDialog.addCommand(new Command("No", Command.BACK, 2));
                    AppConfig.show(display, confirmDialog);
                    confirmDialog.setCommandListener(this);
                    
                    break;
            }
        } else if (d == settingsMenu && c.getLabel() == "Back") {
            AppConfig.show(Display.getDisplay(this), mainMenu);
        }
        // Yes clears the cache, then shows an alert for 2000 ms that returns to settingsMenu; No
        // returns there at once.
        if(d == confirmDialog && c.getLabel() == "Yes"){
        	CacheManager.getInstance().clearCache();
        	AlertDialog dialog = new AlertDialog("Clear Cache", "Successfully cleared cache in Memory and Log", null, null);
            dialog.setTimeout(2000);
            AlertDialog.show(display, dialog, settingsMenu);
        }
        else if(d == confirmDialog && c.getLabel() == "No"){
        	AppConfig.show(display, settingsMenu);
        }
        // HANDLE MAIN MENU
        if (d == mainMenu) {
            // Commands.selectCommand is what the implicit list fires when an entry is chosen;
            // exitCommand is the only other command added.
            if (c == Commands.selectCommand) {

                int choice = mainMenu.getSelectedIndex();
                switch (choice) {
                    case 0:
                        // Cricket builds its list by calling refresh on "/cric", while News and
                        // Jokes get fixed entries below.
                        ChoiceDialog cricketMenu = new ChoiceDialog(menuLabels[choice], "/cric", display, null);
                        cricketMenu.refresh();
                        break;

                    case 1:
                        ChoiceDialog newsMenu = new ChoiceDialog(menuLabels[choice], "/news", display, null);
                        // Labels and keys are parallel arrays, so "CNN" is paired with "cnn"; both
                        // arrays must stay the same length.
                        newsMenu.setItems(new String[]{"BBC World","CNN","Times of India"}, new String[]{"bbc", "cnn", "times"}, null, null);
                        break;

                    case 2:
                        ChoiceDialog jokeMenu = new ChoiceDialog(menuLabels[choice], "txt:/jokes", display, null);
                        jokeMenu.setItems(new String[]{"General","Office","College and Love","Adult/Naughty","Relationship"}, new String[]{"g", "o", "c", "a", "r"}, null, null);
                        break;
                    
                    case 3:
                        FormScreen dictionaryForm = new FormScreen("Dictionary", "dict", display);
                        dictionaryForm.show(display);
                        
                        break;
                    case 4:
                        FormScreen feedbackForm = new FormScreen("Feedback", "feed", display);
                        feedbackForm.show(display);

                        break;
                    case 5:
                        //Settings
                        String[] settingsItems = new String[]{"Preferences","Log Messages", "Clear Cache"};
                        // A new settings list replaces the old one on each visit; Back, Yes and No
                        // all return to whichever instance is current.
                        settingsMenu = new Commands("Settings", Choice.IMPLICIT, AppConfig.settingsStyle);
                        settingsMenu.append(settingsItems[0], null, AppConfig.listStyle);
                        settingsMenu.append(settingsItems[1], null, AppConfig.listStyle);
                        settingsMenu.append(settingsItems[2], null, AppConfig.listStyle);
                        settingsMenu.addCommand(new Command("Select", Command.OK, 1));
                        settingsMenu.addCommand(new Command("Back", Command.BACK, 2));
                        settingsMenu.setCommandListener(this);
                        display = Display.getDisplay(this);
                        AppConfig.show(display, settingsMenu);
                        break;

                	case 6:
                        // Help
                		ChoiceDialog helpMenu = new ChoiceDialog(menuLabels[choice], "lxt:", display, null);
                        helpMenu.setItems(new String[]{"Welcome","Contents","Known Issues","About Kestrel Mobile","Send Feedback"}, new String[]{"Dear <i>User</i>,<br>Thank you for downloading Kestrel Mobile v1.3 (Beta) product.<br>We appreciate any feedback that you can provide to improve the product. Please feel free to contact us at feedback@kestrel.example.<br>Warm regards,<br>-- <i>kestrel</i> team --" ,
                        															"<br><b>Usage Instructions:</b><br>1. To fetch the latest Cricket, News Titles and Description, Select Refresh Button in the Screen.<br>2. For more details on the list of services, faq, instructions, enquiries. Please visit http://www.kestrel.example<br><b><i>Note:</i></b><br>1. SMS technology is un-reliable and hence can have delay in receiving the response from the server.<br>2. Please wait for a minimum of 3-4 minutes before making a refresh for the same data.<br>3. Premium SMS service provider charges apply for the SMS requests sent.<br>4. Thank you for using Kestrel Application Service.",
                                                                            "<br>1. The average time taken for a SMS based response in mobile screen is 3 minutes.<br>2. The average time taken for a GPRS/Data plan is 6 seconds. Please give preference to GPRS/Dataplan over SMS as it is cheaper, faster and cost-effective.<br>3. Internet/Data plan/GPRS facility provided by the Mobiles access point might be sometimes down. Please wait for some time or choose an alternate available access point.<br>4. Please update any problems/issues that you face in our application to forum.kestrel.example. Please help us to serve you better in future release of our application.    ",
                                                                            "<br><b>Kestrel Mobile Cricket Service:</b><br>1.Kestrel Mobile Cricket allows the users to view the ball by ball commentary, current scoreboard, full scoreboard, bowlers table for the ongoing matches of various tournaments.<br><b>Kestrel Mobile News Service:</b><br>2. Kestrel Mobile News enables the users to view the recent BBC, CNN and Times of India Headlines and their short description in the mobile phone.<br> <br><b>Kestrel Mobile Jokes Service:</b><br>3. Kestrel Mobile Jokes enables the users to view the following categories of Jokes: a) General b) Office c) College/Love d) Adult/Naughty and e) Relationship. User shall refresh in each category and get a random joke displayed in that category on the screen.<br><br><b>Kestrel Mobile Dictionary Service:</b><br>4. Kestrel Mobile Dictionary enables the users to view the meaning of a given word and Suggestions for the word.<br><b>Feedback Service:</b><br>Feedback feature enables the users to report problems and suggestions from the mobile. <br>All(c)Copyrigths reserved, 2009. <b>kestrel.example</b> "
                                                                            ,"Feedback"}, null, null);
                		break;
                    // Reached only for an index outside 0 to 6, which ends the midlet.
                    default:
                        notifyDestroyed();
                }
            } else if (c == exitCommand) {
                exitApp();
            }
        }

        // Only the Preferences form carries backCommand; the selected radio index is persisted
        // before the settings menu is shown again.
        if (c == backCommand) {
            if (smsSettings != null) {
                settings.saveSelection(smsSettings.getSelectedIndex());
            }

            AppConfig.show(display, settingsMenu);
        }
    }
    /**
     * Opens the same feedback screen as main-menu item 4.
     */
    public void openFeedback() {
        FormScreen form = new FormScreen("Feedback", "feed", display);
        form.show(display);
    }

    /**
     * The app is destroyed first, then a Slot of kind 2 is queued on the shared default store.
     */
    private void exitApp() {
        notifyDestroyed();
        Slot slot=new Slot();
        slot.kind=2;
        Globals.defaultStore.enqueue(slot);
	}

}
