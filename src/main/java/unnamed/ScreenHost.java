/*
 * Holds a single static root screen component and keeps its visibility, size, title and handler in
 * static state. Setters that change what is drawn ask the current display's Canvas, if any, to
 * repaint. paint draws the root only while enabled.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class ScreenHost
{
	public static Component root;
	private static int width;
	private static int height;
	private static boolean enabled;
	private static boolean sizeKnown;

	static
	{
		enabled = true;
		sizeKnown = false;
		root = new ItemScreen(null, null, AppConfig.screenStyle);
	}

	private ScreenHost()
	{
	}

	public static void setEnabled(boolean flag)
	{
		if(flag)
		{
			root.show();
		}else{
			root.hide();
		}
		enabled = flag;
		repaintCurrent();
	}

	public static boolean isEnabled()
	{
		return enabled;
	}
	private static void repaintCurrent()
	{
		if(AppConfig.currentDisplay != null)
		{
			Displayable cur = AppConfig.currentDisplay.getCurrent();
			if(cur != null && cur instanceof Canvas)
			{
				((Canvas)cur).repaint();
			}
		}
	}

	/**
	 * Casts root, so root must still be an ItemScreen when this is called.
	 */
	public static void setTitle(String title)
	{
		((ItemScreen)root).setText(title);
		repaintCurrent();
	}

	public static void setSize(int w, int h)
	{
		width = w;
		height = h;
		root.areaWidth = w;
		root.areaHeight = h;
		sizeKnown = true;
		repaintCurrent();
	}

	public static void setHandler(ScreenHandler handler)
	{
		root.handler = handler;
	}

	public static void paint(Graphics g,int x,int y)
	{
		if(!enabled)
		{
			return;
		}
		if(sizeKnown)
		{
			// Until setSize has run, the root is painted with zero sizes.
			root.paintAt(width,height,width,y, g);
		}else
		{
			root.paintAt(0,0,0,y,g);
		}
	}
}
