/*
 * A lazily created singleton that holds the current Display and screen size, a queue of
 * ScreenEntry tasks, and helpers to parse protocol prefixes. open maps a prefix such as "lst" or
 * "txt" to the screen class for it and refreshes that screen. scaleWidths and scaleToWidth fit
 * column widths to the stored screen width, which must be set before they are used.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class Submitter {
    Display display = null;
    int width = 0;
    int height = 0;
    TaskQueue taskQueue = new ArrayTaskQueue();
    private static Submitter instance = null;

    private Submitter() {
    }

    public static Submitter getInstance() {
        if (instance == null) {
            instance = new Submitter();
        }

        return instance;
    }

    public void submit(String url, Displayable d, Action action) {
        taskQueue.add(new ScreenEntry(this, url, d, action));
    }

    public void removeFirst() {
        taskQueue.removeFirst();
    }

    /**
     * A null or empty status hides ScreenHost; otherwise it is enabled and given the text as its
     * title.
     */
    public void setStatusText(String status) {
        if (status != null && status.length() != 0) {
            ScreenHost.setEnabled(true);
            ScreenHost.setTitle(status);
        } else {
            ScreenHost.setEnabled(false);
        }
    }

    /**
     * Acts on the head entry without removing it. Entries whose action has no display are dropped
     * and the next one is tried. An entry with no action updates its AlertDialog only while that
     * dialog is on screen.
     */
    public void dispatchNext() {
        if (taskQueue.peek() != null) {
            ScreenEntry entry = (ScreenEntry) taskQueue.peek();
            if (entry.action != null) {
                if (entry.action.getDisplay() == null) {
                    removeFirst();
                    dispatchNext();
                    return;
                }

                entry.action.refresh();
            } else if (display != null && display.getCurrent() == entry.displayable) {
                ((AlertDialog) entry.displayable).setText(ContentLoader.getData(entry.url));
            }
        }
    }

    /**
     * The text before the first ':' counts as the protocol only if it has at most five characters.
     * For example, "txt:/jokes" gives "txt", while "abcdef:x" gives the fallback, which defaults
     * to "lst".
     */
    public static String getProtocol(String url, String fallback) {
        if (fallback == null) {
            fallback = "lst";
        }

        String[] parts = ContentLoader.splitString(url, ":");
        if (parts != null && parts.length > 1 && parts[0].length() > 5) {
            parts = null;
        }

        return parts != null && parts.length > 1 ? parts[0] : fallback;
    }

    /**
     * Uses the same five-character rule as getProtocol; for example, "txt:/jokes" becomes
     * "/jokes", and text without a valid prefix is returned unchanged.
     */
    public static String stripProtocol(String url) {
        String[] parts = ContentLoader.splitString(url, ":");
        if (parts != null && parts.length > 1 && parts[0].length() > 5) {
            parts = null;
        }

        return parts != null && parts.length > 1 ? url.substring(parts[0].length() + 1) : url;
    }

    /**
     * The tag, not the url, is passed to most screens. An unknown protocol creates no screen and
     * nothing is refreshed.
     */
    public void open(String url, String title, String tag, Display display, Action action) {
        String protocol = getProtocol(url, null);
        Action command = null;
        if (protocol.equals("lst")) { //List
            command = new ChoiceDialog(title, tag, display, null);
        } else if (protocol.equals("tbl")) { //Table
            command = new TableRefreshScreen(title, tag, display);
        } else if (protocol.equals("txt")) { //Text
            command = new ChatView(title, tag, display);
        } else if (protocol.equals("any")) { //Any
            command = new ResponsePage(title, tag, display, action);
        } else if (protocol.equals("inp")) { //Input Form
            command = new FormScreen(title, tag, display);
        } else if (protocol.equals("lxt")) {
            String sendStr = stripProtocol(url);
            while(sendStr.length() > 0 && sendStr.charAt(0) == '/') {
                sendStr = sendStr.substring(1);
            }
            command = new ChatView(title, sendStr, display, false);
        }

        if (command != null) {
            command.refresh();
        }
    }

    /**
     * Takes a comma-separated list of weights; for example, "1,1,2" at width 104 gives 100 usable
     * pixels and returns "25,25,50".
     */
    public String scaleWidths(String widths) {
        String[] parts = ContentLoader.splitString(widths, ",");
        int[] allocation = new int[parts.length];
        String result = "";
        for (int i = 0; i < parts.length; ++i) {
            allocation[i] = Integer.parseInt(parts[i]);
        }

        allocation = this.scaleToWidth(allocation);
        for (int i = 0; i < allocation.length; ++i) {
            result = result + (i != 0 ? "," : "") + Integer.toString(allocation[i]);
        }

        return result;
    }

    /**
     * Each weight is replaced in the caller's array by its share of width minus 4. Integer
     * division truncates, so the results can sum to slightly less than that width.
     */
    public int[] scaleToWidth(int[] values) {
        int width = this.getWidth() - 4;
        int sum = 0;
        int i = 0;
        while (i < values.length) {
            sum += values[i];
            ++i;
        }

        for (i = 0; i < values.length; ++i) {
            values[i] = width * values[i] / sum;
        }

        return values;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }
}
