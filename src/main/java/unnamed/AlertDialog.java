/*
 * Shows a message with an OK command and, once the static show has recorded the display and the
 * next screen, switches back to that next screen on a command or when a one-shot Timer fires after
 * a positive timeout.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * A message screen that returns to the next screen on OK, or by itself after its timeout.
 */
public class AlertDialog extends Screen implements CommandListener {
	private final ItemScreen body;
	/**
	 * Alert.FOREVER is negative, so unless setTimeout gives a positive value no timer starts and
	 * only a command closes the dialog.
	 */
	private int timeout = Alert.FOREVER;
	private Display display;
	private Displayable next;

	public AlertDialog(String title, String text, Image image, AlertType type) {
		this(title, text, image, type, AppConfig.alertStyle);
	}

	public AlertDialog(String title, String text, Image image, AlertType type, StyleSet style) {
		super(title, style);
		body = new ItemScreen(null, text, style);
		setContent(body);
		addCommand(AppConfig.okCommand);
		setCommandListener(this);
	}

	public void setText(String text) {
		body.setText(text);
	}

	public void setTimeout(int millis) {
		timeout = millis;
	}

	public static void show(Display display, AlertDialog alert, Displayable next) {
		alert.display = display;
		alert.next = next;
		display.setCurrent(alert);
		if (alert.timeout > 0) {
			final AlertDialog a = alert;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					// Cancelling ends the timer's thread after its single run.
					timer.cancel();
					a.close();
				}
			}, alert.timeout);
		}
	}

	void close() {
		// Leaves only if this dialog is still current, so a late timer does not replace a screen
		// the user has already moved to.
		if (display.getCurrent() == this) {
			display.setCurrent(next);
		}
	}

	public void commandAction(Command c, Displayable d) {
		close();
	}
}
