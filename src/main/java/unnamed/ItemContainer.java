package unnamed;

/**
 * A table: its items are cells placed in rows of the column count (style attribute 4),
 * sharing the width by the column widths of attribute 5 ("a,b,c" or "equal").
 */
public class ItemContainer extends GroupItem {

	public ItemContainer(String label, StyleSet style) {
		super(label, false, style, -1);
		view.hGap = 0;
		view.vGap = 0;
	}

	protected void sizeContent(int availWidth, int fullWidth) {
		Integer cols = style.getInteger(4);
		int n = cols == null ? 1 : cols.intValue();
		String widths = style.getString(5);
		String[] parts = widths == null || widths.equals("equal") ? null : ContentLoader.splitString(widths, ",");
		int[] w = new int[n];
		int sum = 0;
		for (int col = 0; col < n; col++) {
			// Columns past the listed widths get weight 1. A part that is not a number makes
			// parseInt throw.
			w[col] = parts != null && col < parts.length ? Integer.parseInt(parts[col]) : 1;
			sum += w[col];
		}
		// the widths are shares of the width there is
		for (int i = 0; i < itemList.size(); i++) {
			// Cell i falls in column i % n and gets that column's share. For example, widths
			// "1,2,1" with availWidth 120 give 30, 60 and 30.
			itemAt(i).fixedWidth = availWidth * w[i % n] / sum;
		}
		super.sizeContent(availWidth, fullWidth);
	}
}
