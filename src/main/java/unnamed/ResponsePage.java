/*
 * Shows HTML in a form through a TextBuffer that every instance shares. loadContent looks up the
 * cached Hashtable for the url: key "v" gives a protocol-prefixed value and key "t" gives a title.
 * A "txt" value is rendered from ContentLoader.getData. Any other value shows a placeholder, then
 * Submitter.open builds the matching screen. With no cache entry, ContentLoader.fetchOrPlaceholder
 * supplies the text. refresh simply reruns loadContent.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class ResponsePage extends FormBase implements CommandListener {
	private String title;
    private String url;
    private String html;
    /**
     * Created by the first constructor call and appended to every page's form; each load resets
     * it, so it holds only the latest page.
     */
    private static TextBuffer sharedBuffer = null;
    private Display display;
    private Action handler;

    public ResponsePage(String title, String url, Display display, Action action) {
        super(title, display);
        this.title = title;
        this.url = url;
        this.display = display;
        this.handler = action;
        this.html = "";
        if (sharedBuffer == null) {
            sharedBuffer = new TextBuffer();
        }
        form.append(sharedBuffer);
        addCommands(form);
        form.setCommandListener(this);
    }

    private String buildHtml() {
        return "<html><body>" + html + "</body></html>";
    }

    /**
     * With a null url the shared buffer is cleared and nothing is shown.
     */
    public void loadContent() {
        sharedBuffer.reset();
        if (url != null) {
            Object result = CacheManager.getInstance().getCached(url);
            if (result != null) {
                String value ;
                String label;
                Hashtable table = (Hashtable)result;
                if (table.containsKey("v")) {
                    value = (String)table.get("v");
                } else {
                    // Without "v", the url is treated as text; for example, "any:/x" becomes
                    // "txt:/x", whose protocol is "txt".
                    value = "txt:" + Submitter.stripProtocol(url);
                }
                if (table.containsKey("t")) {
                    label = (String)table.get("t");
                } else {
                    label = this.title;
                }
                // getProtocol with a null fallback returns "lst" when the value has no prefix of
                // five or fewer characters.
                if (Submitter.getProtocol(value, null).equals("txt")) {
                    this.title = label;
                    this.form.setTitle(this.title);
                    sharedBuffer.reset();
                    this.html = ContentLoader.getData(url);                    
                    try {
                    	// The HTML is wrapped in html and body tags and turned into bytes with the
                    	// platform's default encoding.
                    	sharedBuffer.load(new ByteArrayInputStream(buildHtml().getBytes()));
                    }catch(IOException e){
                    	e.printStackTrace();
                    }
                    this.show(null);
                } else {
                    this.title = label;
                    this.form.setTitle(this.title);
                    sharedBuffer.reset();
                    this.html = "Response received from server:" + this.title;
                    try{
                    	sharedBuffer.load(new ByteArrayInputStream(buildHtml().getBytes()));
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                    this.show(null);
                    // The placeholder is shown first, then the cached value opens the real screen,
                    // with the label as title and the url as tag.
                    Submitter.getInstance().open(value, label, url, display, handler);
                }
            } else {
                this.html = ContentLoader.fetchOrPlaceholder(url);
                try{
                	sharedBuffer.load(new ByteArrayInputStream(buildHtml().getBytes()));
                }catch(IOException e){
                    e.printStackTrace();
                }
                this.show(null);
            }
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        this.handleCommand(command, displayable);
    }

    /**
     * Adds no handling of its own; the result is whatever FormBase reports.
     */
    public boolean handleCommand(Command command, Displayable displayable) {
        if (super.handleCommand(command, displayable)) {
            return true;
        }
        return false;
    }

    public void addCommands(Screen screen) {
        super.addCommands(screen);
    }

    public boolean openItem(int n, Display display) {
        if (super.openItem(n, display)) {
            return true;
        }
        return false;
    }

    public boolean refresh() {
        loadContent();
        return true;
    }
}
