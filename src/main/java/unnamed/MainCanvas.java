/*
 * A Canvas whose paint does nothing; BrowserMidlet creates one only to read the screen width and
 * height.
 */
package unnamed;

import com.ixtetra.aroma.BrowserMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MainCanvas
    extends Canvas {
  private final BrowserMidlet midlet;
  public MainCanvas(BrowserMidlet midlet) {
    this.midlet = midlet;
  }
  public void paint( Graphics g ) {
  }

}
