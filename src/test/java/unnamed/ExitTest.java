package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Exit ends the MIDlet and its SMS thread; a stopped server leaves the placeholder, and a request that could not be sent by SMS is asked again. Own JVM: it ends the app. */
public class ExitTest {

	private static boolean smsThreadRuns() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(SmsService.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void withTheServerStoppedScreensShowThePlaceholderUnsentSmsIsAskedAgainAndExitEndsTheSmsThread() throws Exception {
		Phone.boot();
		Phone.stopServer();
		Phone.home();
		Phone.select("Cricket");
		Phone.shows(ContentLoader.PLACEHOLDER);
		Phone.waitFor(() -> ScreenHost.root instanceof ItemScreen
				&& String.valueOf(((ItemScreen) ScreenHost.root).getText()).startsWith("No answer"));
		// an SMS that could not be sent ends the request as a failed GET does: the next visit asks again
		SettingsStore.getInstance().saveSelection(0);
		for (int i = 0; i < 2; i++) {
			int logged = MessageHistory.getInstance().count();
			Phone.home();
			Phone.select("Cricket");
			Phone.waitFor(() -> MessageHistory.getInstance().count() > logged);
		}
		Phone.home();
		assertTrue(smsThreadRuns());
		Phone.command("Exit");
		Phone.waitFor(() -> !smsThreadRuns());
	}
}
