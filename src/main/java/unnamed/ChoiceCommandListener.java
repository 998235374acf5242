package unnamed;

/** Keeps the mark commands of the choices in a multiple-choice list. */
public interface ChoiceCommandListener {
	public void addChoice(ChoiceItem item, boolean selected);
}
