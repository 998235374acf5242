package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

import org.junit.Test;

/** The rules the requests and screens rest on: URLs, column widths, line layout and which waiting screen an answer refreshes. */
public class RulesTest {

	@Test
	public void urlsGiveTheirProtocolAndAnEncodedPath() throws Exception {
		assertEquals("tbl", Submitter.getProtocol("tbl:/cric/1/score", null));
		assertEquals("lst", Submitter.getProtocol("/news/bbc", null));
		assertEquals("lst", Submitter.getProtocol("<b>Usage Instructions:</b>", null));
		assertEquals("dict/aple", Submitter.stripProtocol("any:dict/aple"));
		assertEquals("/cric", Submitter.stripProtocol("/cric"));
		assertEquals("/feed/Great%20app%7C1010%7C100", ContentLoader.encode("/feed/Great app|1010|100"));
		DelimitedTokenizer tokens = new DelimitedTokenizer("tbl:/cric", ":");
		tokens.nextToken();
		tokens.reset("lst:/news", ":");
		assertEquals("lst", tokens.nextToken());
		// an unknown protocol opens nothing
		Submitter.getInstance().open("ftp:/x", "x", "ftp:/x", null, null);
	}

	@Test
	public void aRootRelativeLinkOnASecurePageKeepsItsHost() throws Exception {
		Phone.boot();
		TextBuffer view = new TextBuffer();
		view.currentUrl = "https://example.org/a/b";
		assertEquals("https://example.org/c", view.resolveUrl("/c"));
	}

	@Test
	public void tableWidthsAreScaledToTheScreen() {
		Submitter.getInstance().setWidth(104);
		assertEquals("50,25,25", Submitter.getInstance().scaleWidths("2,1,1"));
	}

	@Test(timeout = 10000)
	public void aLineAlignsItsItemsAndAFocusSearchWithNothingFocusableEnds() throws Exception {
		Phone.boot();
		Phone.onPhone(() -> {
			ItemScreen tall = new ItemScreen("Title", "text");
			ItemScreen low = new ItemScreen(null, "x");
			ItemScreen next = new ItemScreen(null, "y");
			tall.inline = low.inline = true;
			next.setFlags(Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_BOTTOM);
			GroupItem group = new GroupItem(false);
			group.add(tall);
			group.add(low);
			group.add(next);
			group.layout(200, 200);
			assertEquals(tall.height - low.height, low.y - tall.y);
			assertNull(new FlowLayout().findItem(new Component[] { low }, true, 1, true));
		});
	}

	static class Waiting implements Action {
		Display display;
		int refreshed;

		public void addCommands(Screen screen) {
		}

		public Display getDisplay() {
			return display;
		}

		public boolean handleCommand(Command cmd, Displayable d) {
			return false;
		}

		public boolean openItem(int index, Display d) {
			return false;
		}

		public boolean refresh() {
			refreshed++;
			return true;
		}
	}

	@Test
	public void anAnswerRefreshesTheScreenShownLastAndDropsClosedOnes() throws Exception {
		Phone.boot();
		Waiting first = new Waiting();
		Waiting last = new Waiting();
		first.display = last.display = AppConfig.currentDisplay;
		Submitter submitter = Submitter.getInstance();
		submitter.submit(null, null, first);
		submitter.submit(null, null, last);
		submitter.dispatchNext();
		assertEquals(0, first.refreshed);
		assertEquals(1, last.refreshed);
		last.display = null;
		submitter.dispatchNext();
		assertEquals(1, first.refreshed);
		submitter.submit(null, null, last);
		submitter.dispatchNext();
		assertEquals(2, first.refreshed);
		assertEquals(1, last.refreshed);
	}
}
