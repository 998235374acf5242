package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Exit ends the MIDlet and its SMS thread; a stopped server leaves the placeholder. Own JVM: it ends the app. */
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
	public void withTheServerStoppedScreensShowThePlaceholderAndExitEndsTheSmsThread() throws Exception {
		Phone.boot();
		Phone.stopServer();
		Phone.home();
		Phone.select("Cricket");
		Phone.shows(ContentLoader.PLACEHOLDER);
		Phone.waitFor(() -> ScreenHost.root instanceof ItemScreen
				&& String.valueOf(((ItemScreen) ScreenHost.root).getText()).startsWith("No answer"));
		Phone.home();
		assertTrue(smsThreadRuns());
		Phone.command("Exit");
		Phone.waitFor(() -> !smsThreadRuns());
	}
}
