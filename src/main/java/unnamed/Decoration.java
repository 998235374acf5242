/*
 * Base class for drawables with an int state that is serialized as a single int. render calls
 * renderTo only when isVisible is true, and the base version always returns false, so only
 * subclasses that override it draw. renderTo either paints the component over a rectangle widened
 * by the margins, or clips the painter to the parent's content area. fire simply forwards to
 * onShow.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class Decoration implements Drawable {
    public int state;

    public Decoration() {
        this.state = 0;
    }

    public void render(Screen parent, Component component, long cookie, Painter paint) {
        if (this.isVisible()) {
            this.renderTo(paint, parent, component, 0, 0, 0, 0);
        }
    }

    protected void renderTo(Painter paint, Screen parent, Component component, int left, int right, int top, int bottom) {
        if (component != null) {
            // Width is maxX - left + right; for example, maxX 100, left 5 and right 3 give 98.
            component.paint(paint, left, top, component.maxX - left + right, component.maxY - top + bottom);
        } else {
            // With no component, the painter is only clipped to the parent's full width and
            // content height.
            paint.setClip(0, 0, parent.getWidth(), parent.getContentHeight());
        }
    }

    public boolean isVisible() {
        return false;
    }

    public abstract void draw(int x, int y, int width, int height, Graphics g);

    public void fire() {
        onShow();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }

    public void readFrom(DataInputStream dis) throws IOException {
        this.state = dis.readInt();
    }

    public void writeTo(DataOutputStream dos) throws IOException {
        dos.writeInt(this.state);
    }
}
