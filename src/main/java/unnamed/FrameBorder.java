/*
 * Paints a rectangle filled with one color and outlined by nested frames of a second color. Both
 * colors come from color sources that are read once, on the first paint, and then dropped. The
 * colors, the sources and the ready flag are written and read in one fixed order, so readFrom must
 * mirror writeTo exactly.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class FrameBorder extends Border {
    private int fillColor;
    private ColorSource fillColorSource;
    private int borderColor;
    private ColorSource borderColorSource;
    /**
     * Once true, paintRect uses the stored colors and no longer touches the sources.
     */
    private boolean colorsReady;

    public FrameBorder(ColorSource aFillColorSource, ColorSource aBorderColorSource, int width) {
        this.fillColorSource = aFillColorSource;
        this.borderColorSource = aBorderColorSource;
        borderWidth = width;
        colorsReady = false;

    }

    public void paintRect(int x, int y, int width, int height, Graphics gc) {
        // After the first paint the sources are null, so a later writeTo stores null sources
        // together with a ready flag of true.
        if (!colorsReady) {
            fillColor = fillColorSource.getColor();
            borderColor = borderColorSource.getColor();
            colorsReady = true;

            // release source data
            fillColorSource = null;
            borderColorSource = null;
        }

        gc.setColor(fillColor);
        gc.fillRect(x, y, width, height);

        // drawRect covers width + 1 pixels, so the size is reduced by one to keep the outline
        // inside the filled area.
        width -= 1;
        height -= 1;
        gc.setColor(borderColor);
        gc.drawRect(x, y, width, height);
        if (borderWidth > 1) {
            // Each extra frame is inset by i on every side. Example: with borderWidth 3 and width
            // 20, the frames are 19 wide at offset 0, 15 wide at offset 2 and 17 wide at offset 1.
            int i = borderWidth - 1;
            while (i > 0) {
                gc.drawRect(x + i, y + i, width - (i << 1), height - (i << 1));
                --i;
            }
        }
    }

    public FrameBorder() {}
    
    public void readFrom(DataInputStream stream) throws IOException {
        super.readFrom(stream);
        borderColor = stream.readInt();
        borderColorSource = (ColorSource)Serializer.readObject(stream);
        fillColor = stream.readInt();
        fillColorSource = (ColorSource)Serializer.readObject(stream);
        colorsReady = stream.readBoolean();
    }
    
    public void writeTo(DataOutputStream stream) throws IOException {
        super.writeTo(stream);
        stream.writeInt(borderColor);
        Serializer.writeObject(borderColorSource, stream);
        stream.writeInt(fillColor);
        Serializer.writeObject(fillColorSource, stream);
        stream.writeBoolean(colorsReady);
    }
}
