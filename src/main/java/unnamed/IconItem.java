package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * IconItem can display an icon and a text.
 */
public class IconItem extends ItemScreen
{
    protected Image image;

    /**
     * Where the image sits relative to the text; set from attribute 7 in applyAttributes.
     */
    protected int layout = Graphics.LEFT;

    protected int imageHeight;

    protected int imageWidth;

    /**
     * Vertical shift of the text beside a taller image; paint uses it for the LEFT and RIGHT
     * layouts only.
     */
    protected int textOffsetY;

    protected boolean showText = true;

    protected int imageX;

    protected int imageY;

    public IconItem(String text, Image img, StyleSet style_props)
    {
        this(null, text, img, style_props);
    }

    public IconItem(String label, String text, Image img, StyleSet style_props)
    {
        super(label, text, 1, style_props);
        if (img != null)
        {
            setImage(img);
        }
    }

    /**
     * Get the kind indicator for this item.
     * 
     * @return The kind indicator(mnemonic string).
     */
    protected String getKind()
    {
        return "icon";
    }

    /**
     * Calculate the horizontal/vertical size.
     * 
     * @param w
     *            Available width.
     * @param h
     *            Available height.
     */
    protected void layoutContent(int w, int h)
    {

        // Without an image the item lays out as plain text.
        if (image == null)
        {
            super.layoutContent(w, h);
            return;
        }

        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        int imageOffsetY = 0;

        if (layout == Graphics.RIGHT || layout == Graphics.LEFT)
        {

            // The gap is folded into imageWidth, so every later use of imageWidth, including the
            // text shift in paint, includes it.
            imageWidth += horizontalGap;
            w -= imageWidth;
            h = h - imageWidth;

            if (showText)
            {
                super.layoutContent(w, h);
            }
            else
            {
                contentWidth = 0;
                contentHeight = imageHeight;
            }
            if (imageHeight > contentHeight)
            {
                // TOP and BOTTOM together, or neither, mean centred.
                int vAlign = alignment & (Graphics.TOP | Graphics.BOTTOM);
                if (vAlign == (Graphics.TOP | Graphics.BOTTOM) || vAlign == 0)
                {
                	// Example: an image 40 high beside text 20 high, centred, gives textOffsetY
                	// 10, and the item becomes 40 high.
                	textOffsetY = (imageHeight - contentHeight) / 2;
                } else {
                	if (vAlign == Graphics.BOTTOM) {
                    	textOffsetY = imageHeight - contentHeight;
                	} else {
                		textOffsetY = 0;
                    }
                }
                contentHeight = imageHeight;
            }
            else
            if (contentHeight > imageHeight)
            {
            	textOffsetY = 0;
                int vAlign = alignment & (Graphics.TOP | Graphics.BOTTOM);
                if (vAlign == (Graphics.TOP | Graphics.BOTTOM) || vAlign == 0)
                {
                	imageOffsetY = (contentHeight - imageHeight) / 2;
                } else {
                	if (vAlign == Graphics.BOTTOM) {
                    	imageOffsetY = contentHeight - imageHeight;
                	} 
                }
            }
            else
            {
                textOffsetY = 0;
            }
            if (fillWidth && layout == Graphics.RIGHT)
            {
                contentWidth = w;
            }
            // Final width is the text area plus the image and its gap.
            contentWidth += imageWidth;
        }
		else
        {
            // The gap is folded into imageHeight, so the TOP layout in paint moves the text down
            // by the image plus the gap.
            imageHeight += verticalGap;
            if (showText)
            {
            	super.layoutContent(w, h);
            }
            else
            {
                contentHeight = 0;
                contentWidth = 0;
            }
            contentHeight += imageHeight;
            if (imageWidth > contentWidth)
            {
                contentWidth = imageWidth;
            }
        }
        imageX = 0;
        imageY = imageOffsetY;

        if (layout != Graphics.LEFT)
        {
			if (layout == Graphics.RIGHT)
            {
                // With RIGHT the image starts just past the text area, whose width is w after the
                // image width was taken off.
                imageX = w;
            }
            else
            {
                if (fillWidth)
                {
                    imageX = (w - imageWidth) >> 1;
                }
                else
                {
                    // Example: contentWidth 100 and an image 40 wide give imageX 30.
                    imageX = (contentWidth - imageWidth) >> 1;
                }

                if (layout == Graphics.BOTTOM)
                {
                    // imageHeight includes the gap here, so the image block ends at the bottom of
                    // the content height.
                    imageY += contentHeight - imageHeight;
                }
            }
        }
    }

    /**
     * Paint the element on the given graphics context at the given (x, y)
     * offset.
     * 
     * @param x
     *            the x offset of the element's upper left corner
     * @param y
     *            the y offset of the element's upper left corner
     * @param w
     *            width passed on for painting the text
     * @param h
     *            height passed on for painting the text
     * @param g
     *            The graphics context to be used for painting the element
     */
    public void paint(int x, int y, int w, int h, Graphics g)
    {

        if (image != null)
        {
            g.drawImage(image, x + imageX, y + imageY, Graphics.TOP | Graphics.LEFT);
            if (layout == Graphics.LEFT)
            {
				// Text starts right of the image and its gap.
				x += imageWidth;
                w += imageWidth;
                y += textOffsetY;
            }
            else if (layout == Graphics.RIGHT)
            {
				h -= imageWidth;
                y += textOffsetY;
            }
            else if (layout == Graphics.TOP)
            {
                // Text starts below the image and its gap.
                y += imageHeight;
            }
        }

        if (showText)
        {
            super.paint(x, y, w, h, g);
        }
    }

    /**
     * Attribute 7 selects the image position and 6 the image source; an unknown position value
     * keeps the current layout.
     */
    public void applyAttributes(StyleSet style_props)
    {
        super.applyAttributes(style_props);

        // position of the image relative to the text
        Integer txtLayoutAttribute = style_props.getInteger(7);

        if (txtLayoutAttribute != null)
        {
            switch (txtLayoutAttribute.intValue())
            {

                case 0:
                    layout = Graphics.LEFT;
                    break;
                case 1:
                    layout = Graphics.RIGHT;
                    break;
                case 2:
                    layout = Graphics.TOP;
                    break;
                case 3:
                    layout = Graphics.BOTTOM;
                    break;
                case 4:
                    // This value is neither LEFT, RIGHT nor TOP, so layout stacks image and text
                    // and paint draws the text at the same y as the image, without shifting it.
                    layout = Graphics.HCENTER | Graphics.VCENTER;
                    break;
                default:
                    break;
            }
        }
        // image source
        String imgSrcAttribute = style_props.getString(6);

        if (imgSrcAttribute != null)
        {
            // Find the enclosing group to resolve a relative address.
            Component parent = this;
            Component topgroup = this.owner;
            // Climbs the owner chain until a GroupItem or the topmost owner; parent ends as the
            // group's direct child, which resolveUrl receives.
            while ((topgroup != null) && (!(topgroup instanceof GroupItem))
                    && (topgroup.owner != null))
            {

                parent = topgroup;
                topgroup = topgroup.owner;
            }
            if (topgroup instanceof GroupItem)
            {
                imgSrcAttribute = ((GroupItem)topgroup).resolveUrl(
                        imgSrcAttribute, parent);
            }

            try
            {
                Image img = AppConfig.loadImage(imgSrcAttribute, this, true);

                // A null result also keeps the previous image.
                if (img != null)
                {
                    image = img;
                }
            }
            catch (IOException e)
            {
                // the previous image is kept
            }
        }
    }

    /**
     * Set the image for this IconItem.
     * 
     * @param img
     *            The image.
     */
    public void setImage(Image img)
    {
        setImage(img, null);
    }

    /**
     * Set the image and layout parameters for this IconItem.
     * 
     * @param newImage
     *            The image.
     * @param style
     *            a set of layout parameters.
     */
    public void setImage(Image newImage, StyleSet style)
    {
        // The style is applied first, so an image source inside it is then replaced by newImage.
        if (style != null)
        {
            applyAttributes(style);
        }

        image = newImage;

        // Sizes depend on the image, so they are recomputed after every change.
        relayout();

    }

}
