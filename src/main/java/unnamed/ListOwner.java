package unnamed;

/** A list that filters its items by the text of an input field. */
public interface ListOwner {
	public void applyFilter(Component inputView);
}
