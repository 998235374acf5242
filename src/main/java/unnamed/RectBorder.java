package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A component border that is painted using <code>drawRect()</code>
 */
public class RectBorder extends SerializableItem
{
    protected int color;

    /**
     * Creates a new border component with the specified style settings.
     *
     * @param color the border color
     * @param width the width
     */
    public RectBorder(int color, int width)
    {
        this.color = color;
        this.borderWidth = width;
    }
    public void paintRegion( int x, int y, int width, int height, Graphics g )
    {
        // drawRect covers width+1 by height+1 pixels, so shrinking by one keeps the outline inside
        // the region.
        width--;
        height--;
        g.setColor(color);
        g.drawRect(x, y, width, height);
        if (this.borderWidth > 1)
        {
            int border = this.borderWidth;
            border--;
            // Draws the inner rings, each inset by border on every side; a width of 3 gives rings
            // at insets 2, 1 and 0.
            while ( border > 0 )
            {
                g.drawRect( x + border, y + border, width - ( border << 1 ), height - ( border << 1 ) );
                --border;
            }
        }
    }

    public RectBorder() {
    }
    public void readFrom(DataInputStream in) throws IOException {
        super.readFrom(in);
        this.color = in.readInt();
    }
    public void writeTo(DataOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(this.color);
    }

}
