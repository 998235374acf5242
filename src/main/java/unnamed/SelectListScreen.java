/*
 * A form field that shows its current choice as text and edits it in a separate FilteredList
 * screen. show saves the list's selection and filter, then displays it. OK keeps the new selection
 * and updates the text if it changed, and Cancel restores both saved values. Either way the saved
 * copies are cleared and control goes back to the form through the select command.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class SelectListScreen extends ItemScreen implements CommandListener {
	private final FilteredList listView;
	/**
	 * Copy taken in show, compared on OK and restored on Cancel; null while the list is closed.
	 */
	private boolean[] savedSelection;
	private String savedFilter;
	private String emptyText;
	private String separator = ", ";

	public SelectListScreen(String label, String emptyText, int choiceType, StyleSet attrs) {
		super(label, emptyText, 3, attrs);
		listView = new FilteredList(label, choiceType);
		// Implicit lists take OK as their default command, so picking an item confirms it; other
		// modes show OK as a separate command.
		if (choiceType == Choice.IMPLICIT) {
			listView.setDefaultCommand(AppConfig.okCommand);
		} else {
			listView.addCommand(AppConfig.okCommand);
		}
		listView.addCommand(AppConfig.cancelCommand);
		listView.setCommandListener(this);
		this.emptyText = emptyText;
	}

	public int appendItem(String item, Image icon, StyleSet styles) {
		return listView.appendItem(item, icon, styles);
	}

	public int fillSelectionFlags(boolean[] flags) {
		return listView.getSelection(flags);
	}

	public int getSelectedIndex() {
		return listView.getSelectedIndex();
	}

	public void setItemSelected(int which, boolean selected) {
		listView.setItemSelected(which, selected);
		refreshText();
	}

	public int size() {
		return listView.size();
	}

	protected boolean handleKey(int key, int gameKey) {
		// The select key opens the list through the select command instead of the inherited key
		// handling, when that command is set.
		if (getScreen().isSelectKey(key, gameKey) && AppConfig.selectCommand != null) {
			handleCommand(AppConfig.selectCommand);
			return true;
		}
		return super.handleKey(key, gameKey);
	}

	public void commandAction(Command itemCommand, Displayable screen) {
		try {
			// Commands from other displayables are ignored.
			if (screen == listView) {
				if (itemCommand == AppConfig.okCommand || itemCommand == Commands.selectChoiceCommand) {
					if (listView.selectionDiffers(savedSelection)) {
						if (listView.mode != Choice.MULTIPLE) {
							listView.setItemSelected(getSelectedIndex(), true);
						}
						refreshText();
						fireChange();
					}
				} else if (itemCommand == AppConfig.cancelCommand) {
					listView.setFilter(savedFilter);
					listView.setSelectedFlags(savedSelection);
				}
				savedSelection = null;
				savedFilter = null;
				Screen form = getScreen();
				if (form != null) {
					AppConfig.dispatchCommand(AppConfig.selectCommand, form);
				}
			}
		} catch (Exception e) {
			// A failure is logged as an alert in MessageHistory instead of being thrown.
			MessageHistory.getInstance().addAlert("SelectListScreen", e.toString());
		}
	}

	private void refreshText() {
		// Multiple lists show the selected labels joined by ", ", e.g. "Red, Blue"; single-choice
		// lists show the selected label; both fall back to emptyText when nothing is selected.
		if (listView.mode == Choice.MULTIPLE) {
			String text = listView.joinSelectedLabels(separator);
			if (text == null) {
				setText(emptyText);
			} else {
				setText(text);
			}
		} else {
			int n = listView.getSelectedIndex();
			if (n == -1) {
				setText(emptyText);
			} else {
				setText(listView.labelAt(n));
			}
		}
	}

	public void show(Display nextDisplay) {
		// Implicit lists open with focus on the selected item.
		if (listView.mode == Choice.IMPLICIT) {
			int n = listView.getSelectedIndex();
			if (n != -1) {
				listView.focusItem(listView.getItem(n));
			}
		}
		listView.setTitle(getTitle());
		savedSelection = new boolean[listView.size()];
		listView.getSelection(savedSelection);
		savedFilter = listView.getFilter();
		AppConfig.show(nextDisplay, listView);
	}
	
	public void applyAttributes(StyleSet attrs) {
		super.applyAttributes(attrs);
		// Both entries are optional, and each is applied to the list only when present.
		Object style = attrs.getObject(245);
		if(style != null) {
			listView.applyStyle((StyleSet)style);
		}
		style = attrs.getObject(244);
		if(style != null) {
			listView.setInputStyle((StyleSet)style);
		}
	}
}
