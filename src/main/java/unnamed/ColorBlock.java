/*
 * Fills a rectangle with a colour that is resolved from its ColorSource on the first draw. After
 * that the colour is cached, the flag is set, and the source is dropped, so later draws and writes
 * carry only the stored colour. Serialization writes the Decoration state, then the colour, the
 * source (possibly null) and the flag.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class ColorBlock extends Decoration {
  private int color;
  private ColorSource colorSource;
  private boolean colorResolved;

  public ColorBlock(ColorSource colorSource) {
    this.colorSource = colorSource;
    this.colorResolved = false;
  }

  public void draw(int x, int y, int width, int height, Graphics g) {
    if (!this.colorResolved) {
      this.color = this.colorSource.getColor();
      this.colorResolved = true;
      this.colorSource = null;
    }
    g.setColor(this.color);
    g.fillRect(x, y, width, height);
  }

  public ColorBlock() {
  }

  /**
   * Fields must be read in exactly the order writeTo writes them.
   */
  public void readFrom(DataInputStream dataInput) throws IOException {
    super.readFrom(dataInput);
    this.color = dataInput.readInt();
    this.colorSource = (ColorSource) Serializer.readObject(dataInput);
    this.colorResolved = dataInput.readBoolean();
  }

  public void writeTo(DataOutputStream dataOutput) throws IOException {
    super.writeTo(dataOutput);
    dataOutput.writeInt(this.color);
    Serializer.writeObject(this.colorSource, dataOutput);
    dataOutput.writeBoolean(this.colorResolved);
  }
}
