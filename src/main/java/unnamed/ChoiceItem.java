/*
 * Paints one list choice as its text. In exclusive or multiple lists the text is preceded by a
 * 9-pixel circle or square that is filled when selected; implicit choices have no mark and no
 * indent.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One choice of a ChoiceGroup or list: a text with a radio or check mark.
 */
public class ChoiceItem extends ItemScreen {
	private static final int MARK = 14;
	public String label;
	public boolean selected;
	public boolean hasAction;
	public int enabled = 1;
	private final int choiceType;
	private ChoiceCommandListener commandListener;

	public ChoiceItem(String label, Image image, int choiceType, StyleSet style) {
		super(null, label, 1, style);
		this.label = label;
		this.choiceType = choiceType;
		// Set only for implicit choices.
		hasAction = choiceType == Choice.IMPLICIT;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		repaint();
	}

	public void toggle() {
		setSelected(!selected);
	}

	public void runAction() {
		repaint();
	}

	public void setCommandListener(ChoiceCommandListener l) {
		commandListener = l;
	}

	private int indent() {
		return choiceType == Choice.IMPLICIT ? 0 : MARK;
	}

	/**
	 * Lays the text out 14 pixels narrower and then adds the indent back, so the reported width
	 * includes the mark.
	 */
	protected void layoutContent(int w, int fullWidth) {
		super.layoutContent(w - indent(), fullWidth);
		contentWidth += indent();
	}

	protected void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
		if (indent() > 0) {
			int s = 9;
			// Centres the mark on the font line: with a 15-pixel font, top is y + 3.
			int top = y + (getFont().getHeight() - s) / 2;
			g.setColor(style.color);
			if (choiceType == Choice.EXCLUSIVE) {
				g.drawArc(x, top, s, s, 0, 360);
				if (selected) {
					g.fillArc(x + 2, top + 2, s - 4, s - 4, 0, 360);
				}
			} else {
				g.drawRect(x, top, s, s);
				if (selected) {
					g.fillRect(x + 2, top + 2, s - 3, s - 3);
				}
			}
		}
		super.paintContent(x + indent(), y, leftBorder, rightBorder, g);
	}
}
