/*
 * Builds a form from a resource table and submits the user's entries as one encoded path. loadForm
 * reads the title under "t", a vector of item type tags under "v" and a matching vector of item
 * tables under "d". For each tag it makes a text field, a multiple-choice list screen or a radio
 * group and keeps them in items in the same order. On Submit, handleCommand joins the items into a
 * "|"-separated string, a bit string per choice and the text per field, and hands the URL to
 * Submitter.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class FormScreen extends FormBase implements ItemListener {
	private final Command submitCommand = new Command("Submit", Command.SCREEN, 2);

	private Vector items = new Vector();
	private String formName;
	private Command chooseCommand = new Command("Choose...",
			Command.ITEM, 2);

	/**
	 * The same "t" tag is the title key in the config table and the text-field type in the "v"
	 * vector.
	 */
	private final String titleTag = "t";
	private final String choiceTag = "c";
	private final String radioTag = "r";
	/**
	 * An option string starting with this prefix is selected at the start, and the prefix is cut
	 * from its label.
	 */
	private final String selectedPrefix = "1:";


	public FormScreen(String title, String formResource, Display nextDisplay) {
		super(nextDisplay);
		form = new Form(title, AppConfig.formStyle);
		formName = formResource;
		addCommands(form);
		// When the resource yields null, no items are built and the form is not shown here.
		Object formConfig = ContentLoader.loadResource(formName);
		if (formConfig != null) {
			System.err.println("FormInput object is:" + formConfig);
			loadForm((Hashtable) formConfig, nextDisplay);
		}
		form.setCommandListener(this);
	}

	public boolean loadForm(Hashtable formConfig, Display nextDisplay) {
		Vector itemTypesVec = null; //hold the types of form items such as choicegroup "c", radio button group "r"
		if (formConfig != null) {
			if (formConfig.containsKey(titleTag)) {
				form.setTitle((String) formConfig.get(titleTag));
			}

			if (formConfig.containsKey("v")) {	// "v" holds the types of all the form items
				itemTypesVec = (Vector) formConfig.get("v");
				// items is replaced only for a non-empty type list; otherwise earlier entries
				// stay.
				if (itemTypesVec.size() > 0) {
					items = new Vector();
				}
			}

			if (itemTypesVec !=null && formConfig.containsKey("d")) { // "d" holds the config of each item
				Vector contentVector = (Vector) formConfig.get("d");
				int index = 0;
				// Stops at the shorter vector; an unknown tag adds nothing but still advances
				// index, so later types stay paired with their own tables.
				while (contentVector != null && index < itemTypesVec.size()
						&& index < contentVector.size()) {
					if (itemTypesVec.elementAt(index).equals(titleTag)) {
						// A null returned by a create method is still added, so at submit that
						// position yields an empty value between separators.
						items.addElement(createTextBox((Hashtable) contentVector
								.elementAt(index)));
					} else if (itemTypesVec.elementAt(index).equals(choiceTag)) {
						items.addElement(createChoice((Hashtable) contentVector
								.elementAt(index)));
					} else if (itemTypesVec.elementAt(index).equals(radioTag)) {
						items.addElement(createRadioGroup((Hashtable) contentVector
										.elementAt(index)));
					}
					index++;
				}
			}
		}
		// Shown whether or not any items were built.
		show(nextDisplay);
		return true;
	}

	private Object createTextBox(Hashtable item) {
		String label = "";
        String text = null;
		// Defaults used when the table omits a key: "l" sets the label, "def" the starting text,
		// "w" the size and "t" the TextField type.
		int size = 255;
		int type = TextField.ANY;

		boolean isPassword = true;
		boolean isRequired = true;
		String allowedChars = ";";

		System.err.println("setting TextBox config:" + item);

		if (item != null) {
			if (item.containsKey("l")) {
				label = (String) item.get("l");
			}
			if (item.containsKey("def")) {
				text = (String) item.get("def");
			}
			if (item.containsKey("w")) {
				size = ((Integer) item.get("w")).intValue();
			}
			if (item.containsKey("t")) {
				type = ((Integer) item.get("t")).intValue();
			}
		}
		InputField inputBox = new InputField(label, text, size, type, null, isPassword,
				isRequired, allowedChars, AppConfig.textStyle);
		form.append(inputBox);
		return inputBox;
	}

	private Object createRadioGroup(Hashtable item) {
		String label = "";
		Vector items = null;
		System.err.println("setting RadioButton config:" + item);
		if (item != null) {
			if (item.containsKey("l")) {
				label = (String) item.get("l");
			}
			if (item.containsKey("d")) {
				items = (Vector) item.get("d");
			}
		}
		// A radio config with no option vector under "d" builds nothing and returns null.
		if (items == null) {
			System.err.println("invalid Choice config with null values");
			return null;
		}
		ChoiceGroup choice = new ChoiceGroup(label, Choice.EXCLUSIVE, AppConfig.radioStyle);
		for (int i = 0; i < items.size(); i++) {
			String itemStr = (String) items.elementAt(i);
			boolean selected = false;
			if (itemStr.startsWith(selectedPrefix)) {
				itemStr = itemStr.substring(selectedPrefix.length());
				selected = true;
			}
			choice.append(itemStr, null, AppConfig.radioItemStyle);
			// A false flag is a no-op on an exclusive group, so only prefixed options change the
			// selection; if several are prefixed, the last one wins.
			choice.setSelectedIndex(choice.size()-1, selected);
		}
		form.append(choice);
		return choice;
	}
	
	private Object createChoice(Hashtable item) {
		String label = "";
		String emptyText = "select...";
		Vector items = null;
		System.err.println("setting Choice config:" + item);
		if (item != null) {
			if (item.containsKey("l")) {
				label = (String) item.get("l");
			}
			if (item.containsKey("def")) {
				emptyText = (String) item.get("def");
			}
			if (item.containsKey("d")) {
				items = (Vector) item.get("d");
			}

		}
		if (items == null) {
			System.err.println("invalid Choice config with null values");
			return null;
		}
		// Unlike the radio group, this field opens a separate multiple-choice list; "def" sets the
		// text shown while nothing is selected.
		SelectListScreen choice = new SelectListScreen (label, emptyText,
				Choice.MULTIPLE, AppConfig.choiceStyle);
		choice.addCommand(chooseCommand);
		// Routes this field's commands to onCommand here.
		choice.setListener(this);
		for (int i = 0; i < items.size(); i++) {
			String itemStr = (String) items.elementAt(i);
			boolean selected = false;
			if (itemStr.startsWith(selectedPrefix)) {
				itemStr = itemStr.substring(selectedPrefix.length());
				selected = true;
			}
			choice.appendItem(itemStr, null, AppConfig.choiceItemStyle);
			choice.setItemSelected(choice.size()-1, selected);
		}
		form.append(choice);
		return choice;
	}

	public void onCommand(Command c, Component source) {
		int total = items.size();
		int index = 0;

		// The incoming command is not examined; the list screen that raised it always gets the
		// configured select command.
		for (index = 0; index < total; index++) {
			Object curItem = items.elementAt(index);
			SelectListScreen cItem = null;
			if (curItem instanceof SelectListScreen) {
				cItem = (SelectListScreen) curItem;
			}
			if (cItem != null && source == cItem) {
				cItem.handleCommand(AppConfig.selectCommand);
			}
		}
	}

	public void commandAction(Command itemCommand, Displayable displayable) {
		// The return is ignored, so commands nobody handles are dropped.
		if (handleCommand(itemCommand, displayable)) {
			return;
		}
	}

	public boolean handleCommand(Command itemCommand, Displayable displayable) {
		if (super.handleCommand(itemCommand, displayable)) {
			return true;
		}
		if (itemCommand == submitCommand) {
			String result = "";

			int total = items.size();
			int index = 0;
			for (index = 0; index < total; index++) {
				// Example: a text field "abc", a three-option radio group with the second selected
				// and a two-option choice with none give "abc|010|00".
				if (index > 0) // items are separated by "|"
					result += "|";

				if (items.elementAt(index) instanceof SelectListScreen) {
					SelectListScreen cItem = (SelectListScreen)items.elementAt(index);
					boolean[] isSelected = new boolean[cItem.size()];
					cItem.fillSelectionFlags(isSelected);

					int n = 0;
					for (; n < isSelected.length; n++) {
						result += ((isSelected[n]) ? "1" : "0");
					}

				} else if (items.elementAt(index) instanceof ChoiceGroup) {
					ChoiceGroup cItem = (ChoiceGroup)items.elementAt(index);
					boolean[] isSelected = new boolean[cItem.size()];
					cItem.fillSelectionFlags(isSelected);
					int n = 0;
					for (; n < isSelected.length; n++) {
						result += ((isSelected[n]) ? "1" : "0");
					}
				} else if (items.elementAt(index) instanceof InputField) {
					InputField cItem = (InputField) items.elementAt(index);
					// An empty or blank text field shows a warning and stops the submit, so
					// nothing is sent.
					if (cItem.getText() == null
							|| cItem.getText().trim().length() <= 0) {
						AlertDialog alertScreen = new AlertDialog("[" + form.getTitle()+ "]",
								"Invalid/Empty input (no data in text field). Please fix it to proceed.", null, AlertType.WARNING, AppConfig.alertStyle);
						AlertDialog.show(display, alertScreen, display.getCurrent() );
						return true;
					} else {
						result += cItem.getText();
						System.err.println("Selection :" + index + " is:"
								+ cItem.getText());
					}
				}
			}
			System.out.println("Result:" +result);
			String url = "any"+ ":"+ formName +"/"+ result;
			Submitter.getInstance().open(url, "Submit",
					url, display, this);
			
			return true;
		}
		return false;
	}

	/**
	 * Adds Submit after the base commands; the constructor calls this on the new form.
	 */
	public void addCommands(Screen screen) {
		super.addCommands(screen);
		screen.addCommand(submitCommand);
	}	
}
