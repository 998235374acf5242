/*
 * Draws a vertical scroll bar whose thumb size and position are proportional to how much of a
 * content area is visible. updateThumb must run before painting. It stores the visible and total
 * heights, and when everything fits it marks the bar inactive so paint draws nothing; otherwise it
 * computes the thumb geometry. sizeContent then derives the inner height from the stored
 * scrollPosition, and paintContent fills the thumb rectangle in the styled color.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical scroll bar component.
 */
public class ScrollBar extends Component {

    protected int color;
    protected int barWidth = 2;
    protected boolean visible = true;
    protected int thumbOffset;
    protected int thumbHeight;
    protected int scrollPosition;
    private boolean active;
    protected boolean selected;
    private int currentValue;
    private int maxValue;

    public ScrollBar() {
    }
    public ScrollBar(StyleSet style) {
        super(style);
    }

    /**
     * Example: totalHeight 100, contentHeight 400 and bottom 200 give thumbOffset -200*100/400 =
     * -50 and thumbHeight 100*100/400 = 25; with totalHeight 400 or more the bar becomes inactive
     * and 0 is returned.
     */
    public int updateThumb(int top, int totalHeight, int contentHeight, int bottom, int thumbColor, int trackColor,
            int borderColor, int borderWidth)
    {
        this.maxValue = contentHeight;
        this.currentValue = totalHeight;
        if (totalHeight >= contentHeight)
        {
            this.active = false;
            return 0;
        }
        this.active = true;
        this.scrollPosition = totalHeight;
        this.thumbOffset = -bottom * totalHeight / contentHeight;
        this.thumbHeight = totalHeight * totalHeight / contentHeight;
        // Layout is redone only when never laid out or when the visible height differs from the
        // current outer height; outerHeight is then set to that height and the outer width is
        // returned.
        if (!laidOut || this.scrollPosition != outerHeight)
        {
            relayout(top,top);
        }
        outerHeight = this.scrollPosition;
        return outerWidth;
    }

    public void reset() {

    }

    @Override
    protected void sizeContent(int availableWidth, int availableHeight)
    {
        contentWidth = barWidth;
        // Inner height is the visible height minus both margins, both paddings and one border on
        // each side.
        contentHeight = this.scrollPosition - (marginTop + marginBottom + paddingTop + paddingBottom + ((borderWidth << 1)));
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        if (!this.active)
        {
            return;
        }
        super.paint(x,y,leftBorder,rightBorder,g);
    }

    protected void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g)
    {
        g.setColor(color);
        g.fillRect(x, y + this.thumbOffset, this.barWidth, this.thumbHeight);
    }

    protected String getStyleName() {
        return "scrollbar";
    }

    public void applyStyle(StyleSet style) {
        super.applyStyle(style);
        Integer value = style.getInteger(119);
        if (value != null) {
            this.barWidth = value.intValue();
        }
        value = style.getInteger(120);
        if (value != null) {
            this.color = value.intValue();
        }
    }
}
