package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.Headless;

import com.ixtetra.aroma.BrowserMidlet;

/**
 * Test helper: boots BrowserMidlet in MicroEmulator (Headless, this JVM) against the server
 * replacement on loopback, with a copy of its data, and drives it with keys and commands. Keys,
 * commands, focus changes and reads of the screen run on the phone's event thread, as the phone's
 * own keys and the answers do.
 */
class Phone {
	static Object server;
	static File data;

	static void boot() throws Exception {
		if (server != null) {
			return;
		}
		data = Files.createTempDirectory("kestrel").toFile();
		for (File f : new File("stubs/data").listFiles()) {
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		}
		server = Class.forName("KestrelServer").getMethod("start", int.class, String.class).invoke(null, 0, data.getPath());
		int port = ((Integer) server.getClass().getMethod("getPort").invoke(server)).intValue();
		System.setProperty("kestrel.sms.gateway", "http://127.0.0.1:" + port + "/sms");
		File jad = File.createTempFile("kestrel", ".jad");
		String text = new String(Files.readAllBytes(Paths.get("src/main/resources/kestrel.jad")), "UTF-8");
		Files.write(jad.toPath(), text.replaceAll("127.0.0.1:\\d+", "127.0.0.1:" + port).getBytes("UTF-8"));
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad.getPath(),
				"com.ixtetra.aroma.BrowserMidlet" });
		waitFor(() -> current() instanceof Commands);
	}

	static void stopServer() throws Exception {
		server.getClass().getMethod("stop").invoke(server);
	}

	static Displayable current() {
		return AppConfig.currentDisplay == null ? null : AppConfig.currentDisplay.getCurrent();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call().booleanValue()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; screen shows: " + text());
			}
			Thread.sleep(50);
		}
	}

	static Commands home() throws Exception {
		Field f = BrowserMidlet.class.getDeclaredField("mainMenu");
		f.setAccessible(true);
		Commands menu = (Commands) f.get(BrowserMidlet.instance);
		for (int i = 0; i < 10 && current() != menu; i++) {
			command("Back");
		}
		return menu;
	}

	/** Runs job on the phone's event thread and waits until it has run. */
	static <T> T onPhone(Callable<T> job) throws Exception {
		FutureTask<T> task = new FutureTask<T>(job);
		AppConfig.currentDisplay.callSerially(task);
		try {
			return task.get(10, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	static void onPhone(Runnable job) throws Exception {
		onPhone(Executors.callable(job));
	}

	static void press(int gameAction) throws Exception {
		onPhone(() -> {
			Screen s = (Screen) current();
			s.keyPressed(s.getKeyCode(gameAction));
		});
	}

	/** Focuses the item with that text in the current list and presses Fire. */
	static void mark(String label) throws Exception {
		waitFor(() -> current() instanceof Commands && index((Commands) current(), label) != -1);
		onPhone(() -> {
			Commands list = (Commands) current();
			list.focusItem(index(list, label));
		});
		press(Screen.FIRE);
	}

	/** Selects the item with that text and waits for the screen it opens. */
	static void select(String label) throws Exception {
		mark(label);
		Displayable list = current();
		settle(list);
	}

	/** Waits a moment for the screen after d to show. */
	private static void settle(Displayable d) throws Exception {
		for (int i = 0; i < 40 && current() == d; i++) {
			Thread.sleep(25);
		}
	}

	static int index(Commands list, String label) {
		for (int i = 0; i < list.size(); i++) {
			if (list.labelAt(i).equals(label)) {
				return i;
			}
		}
		return -1;
	}

	/** Gives the current screen the command with that label. */
	static void command(String label) throws Exception {
		Displayable d = current();
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		Vector commands = (Vector) m.invoke(d);
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				onPhone(() -> {
					if (d instanceof Screen) {
						((Screen) d).dispatchCommand(c);
					} else {
						Method l = Displayable.class.getDeclaredMethod("getCommandListener");
						l.setAccessible(true);
						((CommandListener) l.invoke(d)).commandAction(c, d);
					}
					return null;
				});
				settle(d);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d);
	}

	/** Types text into the focused text item through the phone's text box. */
	static void type(String text) throws Exception {
		press(Screen.FIRE);
		waitFor(() -> current() instanceof TextBox);
		onPhone(() -> ((TextBox) current()).setString(text));
		command("OK");
		waitFor(() -> current() instanceof Screen);
	}

	/** The texts the current screen shows, its title first. */
	static String text() throws Exception {
		return onPhone(() -> {
			Displayable d = current();
			StringBuffer sb = new StringBuffer(d == null ? "" : String.valueOf(d.getTitle()));
			if (d instanceof Screen) {
				collect(((Screen) d).content, sb);
			}
			return sb.toString();
		});
	}

	private static void collect(Component c, StringBuffer sb) {
		if (c.caption != null) {
			sb.append(" ").append(c.caption);
		}
		if (c instanceof ItemScreen) {
			sb.append(" ").append(((ItemScreen) c).getText());
		} else if (c instanceof GroupItem) {
			GroupItem g = (GroupItem) c;
			for (int i = 0; i < g.size(); i++) {
				collect(g.itemAt(i), sb);
			}
		}
	}

	static String shows(String part) throws Exception {
		waitFor(() -> text().contains(part));
		return text();
	}
}
