/*
 * JUnit tests that drive the running MIDlet through the Phone helper. The MIDlet boots once for
 * the class, and the transport is set to Data Plan before each test. Each test selects entries,
 * presses keys and commands, and waits for screen text. Calls that touch UI objects directly are
 * wrapped in Phone.onPhone. The tests cover menus, tables, lists, forms, text fields, settings,
 * the message log, the cache and the SMS transport.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs, as a user runs them: BrowserMidlet in MicroEmulator, the server replacement on loopback. */
public class BrowserMidletTest {

	/**
	 * Booted once, so every test shares one MIDlet with its stores and cache.
	 */
	@BeforeClass
	public static void boot() throws Exception {
		Phone.boot();
	}

	/**
	 * The SMS test saves 0 and the store keeps it, so each test starts again from 1.
	 */
	@Before
	public void dataPlan() {
		SettingsStore.getInstance().saveSelection(1);
	}

	@Test
	public void mainMenuListsTheSevenEntriesAndDownMovesTheFocus() throws Exception {
		Commands menu = Phone.home();
		// Seven entries, Cricket first and Help last; focusing 0 and pressing DOWN moves the
		// selection to 1.
		assertEquals(7, menu.size());
		assertEquals("Cricket", menu.labelAt(0));
		assertEquals("Help", menu.labelAt(6));
		Phone.onPhone(() -> menu.focusItem(0));
		Phone.press(Screen.DOWN);
		assertEquals(1, menu.getSelectedIndex());
	}

	/**
	 * Valid only while the current displayable is a Screen whose content is a GroupItem.
	 */
	private static GroupItem content() {
		return (GroupItem) ((Screen) Phone.current()).content;
	}

	@Test
	public void cricketShowsTheMatchesTheirScoreboardAndCommentary() throws Exception {
		Phone.home();
		Phone.select("Cricket");
		Phone.select("India v Australia, 1st ODI");
		Phone.select("Scoreboard");
		// shows checks the rendered text, in which table cells appear separated by spaces.
		Phone.shows("Batsman R B 4s 6s Rohit Sharma 54 61 6 1 Shubman Gill 23 30 3 0");
		Phone.command("Back");
		Phone.select("Commentary");
		Phone.shows("49.6 Starc to Kohli, FOUR!");
		Phone.command("Back");
		Phone.select("Bowlers");
		Phone.shows("Mitchell Starc 10 0 58 2");
		assertEachCellOnOneLine();
		Phone.command("Back");
		Phone.command("Back");
		Phone.select("England v New Zealand, 2nd Test");
		Phone.select("Scoreboard");
		Phone.shows("Joe Root 112 188 12 1");
		assertEachCellOnOneLine();
	}

	/** The table's cells, header and body, laid out at the screen's width, all have one height. */
	private static void assertEachCellOnOneLine() throws Exception {
		Phone.onPhone(() -> {
			// The width minus 2 matches what Screen.paint passes to layout, so the test sees the
			// painted geometry.
			int width = Phone.current().getWidth() - 2;
			content().layout(width, width);
			// The reference height is the first cell of group 1; the loop checks groups 0 and 1
			// (header and body), naming any failing cell by its text.
			int height = ((GroupItem) content().itemAt(1)).itemAt(0).height;
			for (int t = 0; t < 2; t++) {
				GroupItem cells = (GroupItem) content().itemAt(t);
				for (int i = 0; i < cells.size(); i++) {
					assertEquals(((ItemScreen) cells.itemAt(i)).getText(), height, cells.itemAt(i).height);
				}
			}
		});
	}

	@Test
	public void newsFeedShowsHeadlinesAndADescription() throws Exception {
		Phone.home();
		Phone.select("News Feeds");
		// an answer that arrives meanwhile leaves the given list as it was given
		Phone.onPhone(() -> Submitter.getInstance().dispatchNext());
		Phone.shows("News Feeds BBC World CNN Times of India");
		Phone.select("BBC World");
		Phone.select("Monsoon arrives early in Kerala");
		Phone.shows("three days ahead of schedule");
	}

	@Test
	public void jokesShowAJokeOfTheCategoryAndRefreshAsksAgain() throws Exception {
		// The stub file holds one joke per line; the screen passes when it ends with "Office "
		// followed by any of them.
		List<String> jokes = Files.readAllLines(Paths.get("stubs/data/jokes-o.txt"));
		Phone.home();
		Phone.select("Jokes");
		Phone.select("Office");
		Phone.waitFor(() -> {
			String text = Phone.text();
			return jokes.stream().anyMatch(joke -> text.endsWith("Office " + joke));
		});
		// The cache entry is replaced by an empty Hashtable before Refresh; after the value stops
		// being PLACEHOLDER it must be one of the file's lines.
		CacheManager.getInstance().put("txt:/jokes/o", new java.util.Hashtable());
		Phone.command("Refresh");
		Phone.waitFor(() -> ContentLoader.getData("txt:/jokes/o") != ContentLoader.PLACEHOLDER);
		assertTrue(jokes.contains(ContentLoader.getData("txt:/jokes/o")));
	}

	@Test
	public void dictionaryGivesMeaningsSuggestionsAndWarnsOfAnEmptyWord() throws Exception {
		Phone.home();
		Phone.select("Dictionary");
		Phone.waitFor(() -> Phone.text().startsWith("Dictionary"));
		// Submitting an empty word shows the warning, and OK leads back to the form.
		Phone.command("Submit");
		Phone.shows("Invalid/Empty input");
		Phone.command("OK");
		Phone.waitFor(() -> Phone.text().startsWith("Dictionary"));
		Phone.type("apple");
		Phone.command("Submit");
		Phone.shows("a round fruit");
		Phone.command("Back");
		// A misspelled word answers "not found" together with a suggestion.
		Phone.type("aple");
		Phone.command("Submit");
		assertTrue(Phone.shows("not found").contains("Suggestions: apple"));
		// a shipped definition is read as data too
		assertTrue(ContentLoader.fetchOrPlaceholder("dict").contains("Word"));
	}

	@Test
	public void aFormReturnsWhereItWasLastOpenedAndOneWithoutItemsSubmits() throws Exception {
		Phone.home();
		// The form is built directly; shown again later from Settings, Back must lead back to
		// Settings.
		FormScreen dictionary = Phone.onPhone(() -> new FormScreen("Dictionary", "dict", AppConfig.currentDisplay));
		Phone.waitFor(() -> Phone.text().startsWith("Dictionary"));
		Phone.command("Back");
		Phone.select("Settings");
		Phone.onPhone(() -> dictionary.show(AppConfig.currentDisplay));
		Phone.waitFor(() -> Phone.text().startsWith("Dictionary"));
		Phone.command("Back");
		assertTrue(Phone.text().startsWith("Settings"));
		// A form with no items must still submit; the test checks that "Submit" is shown.
		Phone.onPhone(() -> new FormScreen("Empty", "none", AppConfig.currentDisplay).show(AppConfig.currentDisplay));
		Phone.waitFor(() -> Phone.text().startsWith("Empty"));
		Phone.command("Submit");
		Phone.shows("Submit");
	}

	@Test
	public void aTextFieldKeepsItsLimitAndConstraintsAndTheClearKeyErases() throws Exception {
		Phone.home();
		Phone.select("Dictionary");
		Phone.waitFor(() -> Phone.text().startsWith("Dictionary"));
		// Limit 3, numeric: keys 1, 3, 7, 9 give "137" because 9 is over the limit, and key code
		// -8 erases one character, leaving "13".
		InputField field = new InputField("PIN", "", 3, TextField.NUMERIC);
		Phone.onPhone(() -> {
			Form form = (Form) Phone.current();
			form.append(field);
			content().focus(1);
			String keys = "1379";
			for (int i = 0; i < keys.length(); i++) {
				form.keyPressed(keys.charAt(i));
			}
			form.keyPressed(-8);
		});
		assertEquals("13", field.getText());
		// FIRE opens a TextBox with the field's constraints; Cancel leaves it.
		Phone.press(Screen.FIRE);
		Phone.waitFor(() -> Phone.current() instanceof TextBox);
		assertEquals(TextField.NUMERIC, ((TextBox) Phone.current()).getConstraints());
		Phone.command("Cancel");
	}

	@Test
	public void feedbackIsStoredWithTheFormsValues() throws Exception {
		Phone.home();
		Phone.select("Feedback");
		Phone.waitFor(() -> Phone.text().startsWith("Feedback"));
		Phone.onPhone(() -> content().focus(0));
		Phone.type("Great app");
		Phone.onPhone(() -> content().focus(1));
		Phone.press(Screen.FIRE);
		// Marks two services in the list; OK shows them joined as "Cricket, Jokes".
		Phone.mark("Cricket");
		Phone.mark("Jokes");
		Phone.command("OK");
		Phone.shows("Cricket, Jokes");
		// Cancel restores the marks, and a marked service offers Unmark
		Phone.onPhone(() -> content().focus(1));
		Phone.press(Screen.FIRE);
		Phone.waitFor(() -> Phone.current() instanceof FilteredList);
		FilteredList services = (FilteredList) Phone.current();
		Phone.command("Cancel");
		Phone.shows("Cricket, Jokes");
		// After Cancel the marked item 0 still offers Unmark; marking item 1 adds Unmark to it,
		// and unmarking restores the state.
		assertTrue(services.getItem(0).commands.contains(ChoiceGroup.unmarkCommand));
		Phone.onPhone(() -> services.setItemSelected(1, true));
		assertTrue(services.getItem(1).commands.contains(ChoiceGroup.unmarkCommand));
		Phone.onPhone(() -> services.setItemSelected(1, false));
		Phone.onPhone(() -> content().focus(2));
		Phone.press(Screen.FIRE);
		Phone.command("Submit");
		// The stored line must appear after a tab in feedback.txt in the phone's data folder, the
		// same as the confirmation shows.
		Phone.shows("Stored: Great app|1010|100");
		assertTrue(new String(Files.readAllBytes(Phone.data.toPath().resolve("feedback.txt")), "UTF-8")
				.contains("\tGreat app|1010|100"));
	}

	/**
	 * Counts threads that have a WebView frame anywhere in their stack.
	 */
	private static long webViewThreads() {
		return Thread.getAllStackTraces().values().stream()
				.filter(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().equals(WebView.class.getName())))
				.count();
	}

	@Test
	public void helpShowsFormattedTopicsAndSendFeedbackOpensTheForm() throws Exception {
		Phone.home();
		Phone.select("Help");
		Phone.select("Welcome");
		String text = Phone.shows("Dear User , Thank you");
		assertFalse(text, text.contains("<"));
		Phone.command("Back");
		long views = webViewThreads();
		Phone.select("Contents");
		Phone.shows("Usage Instructions:");
		Phone.command("Back");
		// Opening a second help topic must not start another WebView thread.
		assertEquals("text screens share one view and its thread", views, webViewThreads());
		Phone.select("Send Feedback");
		Phone.shows("Your feedback");
	}

	@Test
	public void preferencesKeepTheChosenTransport() throws Exception {
		Phone.home();
		Phone.select("Settings");
		Phone.select("Preferences");
		Phone.shows("SMS Settings");
		ChoiceGroup group = (ChoiceGroup) content().itemAt(0);
		// Starts at 1 from the setup; FIRE on item 0 picks SMS, and after Back the store holds 0.
		assertEquals(1, group.getSelectedIndex());
		Phone.onPhone(() -> group.focus(0));
		Phone.press(Screen.FIRE);
		Phone.command("Back");
		Phone.waitFor(() -> Phone.text().startsWith("Settings"));
		assertEquals(0, SettingsStore.getInstance().getSelection());
	}

	@Test
	public void logMessagesListTheTrafficNewestFirstAndClear() throws Exception {
		Phone.home();
		Phone.select("News Feeds");
		Phone.select("CNN");
		Phone.shows("CNN ");
		Phone.home();
		Phone.select("Settings");
		Phone.select("Log Messages");
		Phone.waitFor(() -> Phone.current() instanceof Commands && ((Commands) Phone.current()).size() > 0);
		// The newest entry comes first, labelled "GET: " followed by the path.
		assertEquals("GET: /news/cnn", ((Commands) Phone.current()).labelAt(0));
		Phone.select("GET: /news/cnn");
		Phone.shows("/news/cnn");
		Phone.command("Back");
		Phone.command("Clear");
		Phone.waitFor(() -> ((Commands) Phone.current()).size() == 0);
		// past 20 entries the oldest go, the newest stay
		Phone.onPhone(() -> {
			for (int i = 0; i < 25; i++) {
				MessageHistory.getInstance().addMessage("sms://5555", "m" + i);
			}
			MessageHistory.getInstance().refresh();
		});
		assertEquals("sms://5555: m23", ((Commands) Phone.current()).labelAt(1));
	}

	/**
	 * java.util.Timer names its threads "Timer-" followed by a number when no name is given.
	 */
	private static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void clearCacheEmptiesTheCacheAndTheNextRequestAsksAgain() throws Exception {
		Phone.home();
		Phone.select("Cricket");
		Phone.waitFor(() -> CacheManager.getInstance().getCached("/cric") != null);
		Phone.home();
		Phone.select("Settings");
		Phone.select("Clear Cache");
		// The count is taken before Yes; the wait until it comes back ensures the timer used by
		// clearing has ended.
		long timers = timerThreads();
		Phone.command("Yes");
		Phone.shows("Successfully cleared cache");
		// Clearing also empties the message history.
		assertNull(CacheManager.getInstance().getCached("/cric"));
		assertEquals(0, MessageHistory.getInstance().count());
		Phone.waitFor(() -> Phone.text().startsWith("Settings"));
		Phone.waitFor(() -> timerThreads() == timers);
		Phone.home();
		Phone.select("Cricket");
		Phone.shows("England v New Zealand");
	}

	@Test
	public void smsCarriesRequestsAndAnswersAndTheLogListsTheReceivedSms() throws Exception {
		// Overrides the setup's Data Plan, so every request in this test goes by SMS.
		SettingsStore.getInstance().saveSelection(0);
		Phone.home();
		Phone.select("Jokes");
		Phone.select("Relationship");
		Phone.shows("Relationship ");
		Phone.home();
		Phone.select("Cricket");
		Phone.select("England v New Zealand, 2nd Test");
		Phone.select("Scoreboard");
		Phone.shows("Joe Root 112 188 12 1");
		Phone.home();
		Phone.select("Settings");
		Phone.select("Log Messages");
		Phone.waitFor(() -> Phone.text().startsWith("Log Messages"));
		// The log's newest entry must be a received SMS.
		assertTrue(((Commands) Phone.current()).labelAt(0).startsWith("sms://5555: "));
	}
}
