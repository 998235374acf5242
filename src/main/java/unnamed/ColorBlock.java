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
      this.color = this.colorSource.resolveColor();
      this.colorResolved = true;
      this.colorSource = null;
    }
    g.setColor(this.color);
    g.fillRect(x, y, width, height);
  }

  public ColorBlock() {
  }

  public void load(DataInputStream dataInput) throws IOException {
    super.load(dataInput);
    this.color = dataInput.readInt();
    this.colorSource = (ColorSource) Serializer.read(dataInput);
    this.colorResolved = dataInput.readBoolean();
  }

  public void save(DataOutputStream dataOutput) throws IOException {
    super.save(dataOutput);
    dataOutput.writeInt(this.color);
    Serializer.write(this.colorSource, dataOutput);
    dataOutput.writeBoolean(this.colorResolved);
  }
}
