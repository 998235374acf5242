/*
 * Builds the program's named styles and shared commands once in static initializers, keeps the
 * MIDlet and the last Display passed to show, and offers show and dispatchCommand so screens can
 * be switched from anywhere. Several style fields are aliases of the same StyleSet, so changing
 * one changes all of them.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the styles, the shared commands, the MIDlet and the current Display.
 */
public class AppConfig {
	/**
	 * Set by show and read by dispatchCommand, so it stays null until some screen has been shown
	 * through show.
	 */
	public static Display currentDisplay;
	public static MIDlet midletInstance;

	public static final Command selectCommand = Commands.selectCommand;
	public static final Command okCommand = new Command("OK", Command.OK, 1);
	public static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);

	/**
	 * Declared before the style fields because static initializers run in textual order, and
	 * style() puts into this table and uses the two fonts.
	 */
	private static final Hashtable styles = new Hashtable();
	private static final Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	private static final Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static final StyleSet defaultStyle = style("default", 0x000000, -1, -1, null);
	public static final StyleSet errorStyle = style("error", 0xc00000, -1, -1, null);
	public static final StyleSet loadingStyle = style("loading", 0x606060, -1, -1, null);
	public static final StyleSet screenStyle = style("screen", 0xffffff, 0x203060, -1, small);
	public static final StyleSet mainStyle = style("main", 0x000000, -1, -1, null);
	public static final StyleSet itemStyle = style("item", 0x102040, -1, -1, null);
	public static final StyleSet settingsStyle = mainStyle;
	public static final StyleSet listStyle = itemStyle;
	public static final StyleSet formStyle = defaultStyle;
	public static final StyleSet textStyle = defaultStyle;
	public static final StyleSet choiceStyle = defaultStyle;
	public static final StyleSet choiceGroupStyle = defaultStyle;
	public static final StyleSet choiceItemStyle = defaultStyle;
	public static final StyleSet radioStyle = defaultStyle;
	public static final StyleSet radioItemStyle = defaultStyle;
	public static final StyleSet alertStyle = style("alert", 0x000000, 0xfff4d0, -1, null);
	public static final StyleSet tableHeaderStyle = style("tableheader", 0x000000, -1, -1, null);
	public static final StyleSet tableBodyStyle = tableHeaderStyle;
	public static final StyleSet headerCellStyle = style("headercell", 0xffffff, 0x405080, 0x203060, bold);
	public static final StyleSet oddCellStyle = style("oddcell", 0x000000, 0xe8eef8, 0xc0c8d8, small);
	public static final StyleSet evenCellStyle = style("evencell", 0x000000, 0xffffff, 0xc0c8d8, small);

	/**
	 * Every style gets padding 1 on all sides and top-left alignment. A negative background or
	 * border means none; otherwise the value is the colour, e.g. border 0xc0c8d8 gives a 1-pixel
	 * RectBorder in that colour. A second call with the same name replaces the earlier entry in
	 * the table.
	 */
	private static StyleSet style(String name, int color, int background, int border, Font font) {
		StyleSet s = new StyleSet(1, 1, 1, 1, 1, 0, 0, 0, 0, 0, Graphics.TOP | Graphics.LEFT, color, null, font,
				background < 0 ? null : new ColorBlock(new ColorSource(background)),
				border < 0 ? null : new RectBorder(border, 1), null, null);
		styles.put(name, s);
		return s;
	}

	public static StyleSet getStyle(String name) {
		// Returns null for a name that no style() call registered.
		return (StyleSet) styles.get(name);
	}

	public static void show(Display display, Screen screen) {
		currentDisplay = display;
		display.setCurrent(screen);
	}

	/** Shows the screen again and hands it the command. */
	public static void dispatchCommand(Command c, Screen screen) {
		// Uses the display recorded by the last show, so show must have run at least once before.
		show(currentDisplay, screen);
		screen.dispatch(c);
	}

	public static Image loadImage(String url, IconItem item, boolean cache) throws IOException {
		return Image.createImage(url);
	}
}
