/*
 * Wraps a ChoiceGroup as a screen's content and forwards the adding, clearing, selection and focus
 * of items to it. Items it creates get the list's own type, so their marks match the list.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * A list screen: its choices live in a ChoiceGroup. In an implicit list Fire sends selectCommand.
 */
public class Commands extends Screen {
	public static final Command selectCommand = new Command("Select", Command.SCREEN, 0);
	/** the item command that selects the focused choice */
	public static final Command selectChoiceCommand = new Command("Select", Command.ITEM, 1);

	protected final ChoiceGroup listView;
	protected ChoiceCommandListener choiceCommandListener;
	protected ListOwner listOwner;
	public int listType;
	public int mode;

	public Commands(String title, int listType, StyleSet style) {
		this(title, listType, null, style);
	}

	public Commands(String title, int listType, ChoiceItem[] items, StyleSet style) {
		super(title, style);
		this.listType = listType;
		mode = listType;
		listView = new ChoiceGroup(null, listType, items, style, listType == Choice.IMPLICIT);
		if (listType == Choice.IMPLICIT) {
			listView.setDefaultCommand(selectCommand);
		}
		listView.initialize(style, true);
		// The ChoiceGroup itself keeps the mark commands, so it starts as the choice command
		// listener.
		choiceCommandListener = listView;
		setContent(listView);
	}

	public int append(String text, Image image, StyleSet style) {
		return appendItem(text, image, style);
	}

	/**
	 * Passing listType gives an exclusive list radio marks, a multiple list check boxes and an
	 * implicit list none.
	 */
	public int appendItem(String text, Image image, StyleSet style) {
		return appendItem(new ChoiceItem(text, image, listType, style));
	}

	public int appendItem(ChoiceItem item) {
		return listView.append(item);
	}

	public void clearItems() {
		listView.deleteAll();
	}

	public ChoiceItem getItem(int index) {
		return listView.getItem(index);
	}

	public String labelAt(int index) {
		return getItem(index).getText();
	}

	public int size() {
		return listView.size();
	}

	public int getSelectedIndex() {
		return listView.getSelectedIndex();
	}

	public void setItemSelected(int index, boolean selected) {
		listView.setSelectedIndex(index, selected);
	}

	public void setDefaultCommand(Command c) {
		listView.setDefaultCommand(c);
	}

	public void setListOwner(ListOwner owner) {
		listOwner = owner;
	}

	public void focusItem(int index) {
		listView.focus(index);
	}

	public void focusItem(ChoiceItem item) {
		// Looks the item up by identity in the group.
		listView.focus(listView.indexOf(item));
	}

	/**
	 * Focus follows the item's position in the group, found by indexOf.
	 */
	public void applySelection(int index, Component item, boolean byAction) {
		listView.focus(listView.indexOf(item));
	}
}
