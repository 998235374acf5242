package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A component border that is painted using <code>drawRoundRect()</code>
 */
public class RoundRectBorder extends SerializableItem
{
    protected int color;
    private int arcWidth;
    private int arcHeight;

    /**
     * Creates a new border component with the specified style settings.
     *
     * @param color the border color
     * @param width the width
     * @param arcWidth the width of the round border's arc.
     * @param arcHeight the height of the round border's arc.
     */
    public RoundRectBorder(int color, int width, int arcWidth, int arcHeight )
    {
        this.color = color;
        this.borderWidth = width;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
    }
    public void paintRegion( int x, int y, int width, int height, Graphics g )
    {
        g.setColor(this.color);

        // drawRoundRect covers one pixel more in each direction, so shrinking by one keeps the
        // outline inside the region.
        width--;
        height--;
        g.drawRoundRect(x, y, width, height, this.arcWidth, this.arcHeight);
        if (borderWidth > 1)
        {
            int border = this.borderWidth;
            border--;
            while ( border > 0 )
            {
                // Inner rings keep the same arc sizes while shrinking by twice the inset; inset 1
                // on a 20-wide region draws 17 wide.
                g.drawRoundRect( x + border, y + border, width - ( border << 1 ), height - ( border << 1 ), this.arcWidth, this.arcHeight);
                --border;
            }
        }

    }

    public RoundRectBorder() {
    }
    public void readFrom(DataInputStream in) throws IOException {
        super.readFrom(in);
        // Field order must mirror writeTo: arcHeight, arcWidth, then color.
        this.arcHeight = in.readInt();
        this.arcWidth = in.readInt();
        this.color = in.readInt();
    }
    public void writeTo(DataOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(this.arcHeight);
        out.writeInt(this.arcWidth);
        out.writeInt(this.color);
    }

}
