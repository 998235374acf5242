/*
 * Grows one rectangle to the union of the rectangles passed to fillRect or setClip. A zero width
 * or height means the area is empty, so the next rectangle replaces it.
 */
package unnamed;

/**
 * Collects the area that needs repainting.
 */
public class Painter {
	public int x, y, width, height;

	public void setClip(int x, int y, int w, int h) {
		fillRect(x, y, w, h);
	}

	public void fillRect(int x, int y, int w, int h) {
		if (width == 0 || height == 0) {
			this.x = x;
			this.y = y;
			width = w;
			height = h;
			return;
		}
		// For example, (0,0,10,10) joined with (5,5,10,10) gives right 15 and bottom 15, so the
		// result is (0,0,15,15).
		int right = Math.max(this.x + width, x + w);
		int bottom = Math.max(this.y + height, y + h);
		this.x = Math.min(this.x, x);
		this.y = Math.min(this.y, y);
		width = right - this.x;
		height = bottom - this.y;
	}
}
