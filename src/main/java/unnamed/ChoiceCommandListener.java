package unnamed;

/** Keeps the mark commands of the choices in a multiple-choice list. */
public interface ChoiceCommandListener {
	public void setChoiceChecked(ChoiceItem item, boolean selected);
}
