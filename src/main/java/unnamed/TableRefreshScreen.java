/*
 * Shows a table loaded from a source address as a header container and a body container inside one
 * group, with a Refresh command. reload loads the resource as a Hashtable and passes it to
 * showData, or shows a placeholder item when nothing loads. showData rebuilds the group from the
 * keys "t", "cols", "cwid" and "d". handleCommand lets the base form act first and turns Refresh
 * into a fetch request for the same address.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class TableRefreshScreen extends FormBase implements CommandListener
{
	private final Command refreshCommand = new Command("Refresh", Command.SCREEN,
	        2);
	private GroupItem listContainer;
	private String sourceUrl;
	
	/**
	 * Installs the empty group as the form content and registers this screen as the form's command
	 * listener; cells are added later by showData.
	 */
	public TableRefreshScreen(String label,String url,Display d) {
		super(label, d);
		
        sourceUrl = url;

		listContainer = new GroupItem(true);
		form.setContent(listContainer);
		addCommands(form);
		form.setCommandListener(this);
	}

    public boolean showData(Hashtable data, Display d)
    {
        ItemContainer ic_labels;
        String s_title = "";

        // Clearing first makes each call replace the table rather than append to it; the method
        // always returns true.
        listContainer.clear();

        if (data != null)
        {
        	if (data.containsKey("t"))
        		s_title = (String)(data.get("t"));
        	ic_labels = new ItemContainer(s_title,AppConfig.tableHeaderStyle);
            short codes[] = new short[2];
            Object[] values = new Object[2];
            
            StyleSet sty_lbls = ic_labels.getStyle();
            // Defaults to two equal-width columns. "cols" overrides the count and must be a
            // decimal string, otherwise Integer.parseInt throws NumberFormatException; "cwid"
            // overrides the widths after scaling by Submitter.
            codes[0] = 4; // column count
            codes[1] = 5; // column widths
            values[0] = new Integer(2);
            values[1] = "equal";
            if (data.containsKey("cols"))
            	values[0] = new Integer(Integer.parseInt((String)data.get("cols")));
            if (data.containsKey("cwid")) {
            	values[1] = Submitter.getInstance().scaleWidths((String)data.get("cwid"));
            }
            ic_labels.applyAttributes(new StyleSet(sty_lbls.left, sty_lbls.top,
		        	sty_lbls.right, sty_lbls.bottom, sty_lbls.spacing,
		        	sty_lbls.minWidth, sty_lbls.minHeight,
		        	sty_lbls.maxWidth, sty_lbls.maxHeight, sty_lbls.gap,
		        	sty_lbls.alignment, sty_lbls.color, sty_lbls.font,
		            sty_lbls.background, sty_lbls.border, codes, values));
            if (data.containsKey("d"))
            {
                // Element 0 of "d" is the header row, split on "|" into one cell per field, so the
                // vector must hold at least this row. Without a "d" key the header is built but
                // never added, and the group stays empty.
                Vector items = (Vector)data.get("d");
            	ic_labels = appendLabels(ic_labels, s_title, ContentLoader.splitString(
            			(String)items.elementAt(0), "|"));
                listContainer.add(ic_labels);
                
                ic_labels = new ItemContainer(null,AppConfig.tableBodyStyle);
                sty_lbls = ic_labels.getStyle();
		        // The body reuses the header's codes and values, so both share one column count
		        // and width setting.
		        ic_labels.applyAttributes(new StyleSet(sty_lbls.left, sty_lbls.top,
			        	sty_lbls.right, sty_lbls.bottom, sty_lbls.spacing,
			        	sty_lbls.minWidth, sty_lbls.minHeight,
			        	sty_lbls.maxWidth, sty_lbls.maxHeight, sty_lbls.gap,
			        	sty_lbls.alignment, sty_lbls.color, sty_lbls.font,
			            sty_lbls.background, sty_lbls.border, codes, values));
                // Data rows start at index 1; i%2 == 1 makes index 1 use oddCellStyle and index 2
                // evenCellStyle, and every row goes into the one body container.
                for (int i = 1; i < items.size(); i++) {
                	ic_labels = appendRow(ic_labels,
                			ContentLoader.splitString((String)items.elementAt(i), "|"), i%2 == 1);
                }
                listContainer.add(ic_labels);
            }
        }
        show(d);
        
        return true;
    }

    public ItemContainer appendLabels(ItemContainer container, String label,
            String[] labels)
    {
        if (container == null)
        {
            container = new ItemContainer(label,AppConfig.tableHeaderStyle);
        }
        for (int i = 0; ((labels != null) && (i < labels.length)); i++)
        {
            ItemScreen item = new ItemScreen(null, labels[i], AppConfig.headerCellStyle);
            container.add(item);
        }

        return container;
    }

    public ItemContainer appendRow(ItemContainer container, String[] labels,
            boolean odd)
    {
        ItemScreen item;

        if (container == null)
        {
        	container = new ItemContainer(null,AppConfig.tableBodyStyle);
        }
        for (int i = 0; ((labels != null) && (i < labels.length)); i++)
        {
        	if(odd)
        		item = new ItemScreen(null, labels[i], AppConfig.oddCellStyle);
        	else
        		item = new ItemScreen(null, labels[i], AppConfig.evenCellStyle);
            container.add(item);
        }

        return container;
    }

    private String getSourceUrl()
    {
        return sourceUrl;
    }

    /**
     * Shows the data loaded for the source, or a placeholder item when no
     * data is available.
     */
    public void reload()
    {
        // The result is cast to Hashtable, so any other non-null type throws ClassCastException;
        // null replaces the table with a single placeholder item.
        Hashtable data = (Hashtable)ContentLoader.loadResource(getSourceUrl());
        if (data != null)
        {
            showData(data,null);
        }
        else
        {
            listContainer.clear();
            listContainer
                    .add(new ItemScreen(null,ContentLoader.PLACEHOLDER));
            show(null);
        }
    }

    public void commandAction(Command command, Displayable disp)
    {
        if (handleCommand(command, disp))
        {
            return;
        }
    }

    /**
     * Commands the base form declines are compared with refreshCommand, which asks ContentLoader
     * to fetch the source address instead of reloading here; anything else returns false.
     */
    public boolean handleCommand(Command command, Displayable disp)
    {
        if (super.handleCommand(command, disp))
        {
            return true;
        }
        if (command == refreshCommand)
        {
            ContentLoader.requestFetch(sourceUrl);
            return true;
        }
        else
        {
            return false;
        }
    }

    public void addCommands(Screen screen)
    {
        super.addCommands(screen);
        screen.addCommand(refreshCommand);
    }

    public boolean openItem(int index, Display d)
    {
        if (super.openItem(index, d))
        {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the table through reload and always reports true.
     */
    public boolean refresh()
    {
        reload();
        return true;
    }

}
