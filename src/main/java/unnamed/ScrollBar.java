package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical scroll bar component.
 */
public class ScrollBar extends Component {

    protected int color;
    protected int width = 2;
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
        int oldThumbOffset = this.thumbOffset;
        int oldThumbHeight = this.thumbHeight;
        this.active = true;
        this.scrollPosition = totalHeight;
        this.thumbOffset = -bottom * totalHeight / contentHeight;
        this.thumbHeight = totalHeight * totalHeight / contentHeight;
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
        contentWidth = width;
        contentHeight = this.scrollPosition - (marginTop + marginBottom + paddingTop + paddingBottom + ((borderWidth << 1)));
    }

    public void paint(int nlf, int y, int width, int height, Graphics g) {
        if (!this.active)
        {
            return;
        }
        super.paint(nlf,y,width,height,g);
    }

    protected void paintContent(int nlf, int y, int width, int height, Graphics g)
    {
        g.setColor(color);
        g.fillRect(nlf, y + this.thumbOffset, this.width, this.thumbHeight);
    }

    protected String getStyleName() {
        return "scrollbar";
    }

    public void applyStyle(StyleSet style) {
        super.applyStyle(style);
        Integer value = style.getInteger(119);
        if (value != null) {
            this.width = value.intValue();
        }
        value = style.getInteger(120);
        if (value != null) {
            this.color = value.intValue();
        }
    }
}
