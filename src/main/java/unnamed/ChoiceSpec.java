/*
 * Collects the labels, values and per-item styles of a choice list, then turns them into a
 * ChoiceGroup in build. The three lists grow together in addItem, so an option's index is the same
 * in each. getValue uses that index to map a selected entry back to its value.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

public class ChoiceSpec
{
    /**
     * Shared empty style used in place of a null item style, so styles stays index-aligned with
     * items.
     */
    private final static StyleSet DEFAULT_CONFIG;
    private final String name;
    private int size;
    private boolean multiFlag;
    private int defaultIndex;
	private final ItemList items;
	private final ItemList values;
	private final ItemList styles;
	private StyleSet config;

    public ChoiceSpec(String targetName, int targetSize, boolean isMultiple, StyleSet paramConfig)
    {
        if(targetName == null)
        {
            targetName = "";
        }
        name = targetName;
        size = targetSize;
        multiFlag = isMultiple;
        config = paramConfig;
        // -1 means no option is preselected; build checks for this value.
        defaultIndex = -1;
        items = new ItemList();
        values = new ItemList();
        styles = new ItemList();
    }

    public String getValue(int index)
    {
        return (String)values.elementAt(index);
    }

    public void addItem(String optLabel, String optValue, boolean markDefault, StyleSet style)
    {
        if(markDefault)
        {
            // Read before the append, so it equals the new option's index; a later default call
            // overwrites an earlier one.
            defaultIndex = items.size();
        }
        items.addElement(optLabel);
        values.addElement(optValue);
        if(style != null)
        {
            styles.addElement(style);
        }
        else
        {
            styles.addElement(DEFAULT_CONFIG);
        }
    }

    public ChoiceGroup build()
    {
        try
        {
            // Multiple selection wins over size; otherwise a size of exactly 1 gives a popup and
            // any other size an exclusive list.
            int choiceType = Choice.EXCLUSIVE;
            if(multiFlag)
            {
                choiceType = Choice.MULTIPLE;
            } else
            if(size == 1)
            {
                choiceType = Choice.POPUP;
            }
            ChoiceGroup choice = new ChoiceGroup(null, choiceType, AppConfig.choiceGroupStyle);
            if(config != null)
            {
                choice.setStyle(config);
            }
            for(int optIndex = 0; optIndex < items.size(); optIndex++)
            {
                choice.append((String)items.elementAt(optIndex), null, (StyleSet)styles.elementAt(optIndex));
            }

            if(defaultIndex != -1)
            {
                choice.setSelectedIndex(defaultIndex, true);
            }
			// Storing the spec itself on the group lets code that holds the group reach getValue
			// later.
			choice.setAttribute("name",name);
			choice.setAttribute("select", this);
			return choice;
        } catch(Exception ex)
        {
            // Any failure is logged and null is returned, so callers must check the result.
            MessageHistory.getInstance().addAlert("ChoiceSpec", ex.toString());
            return null;
        }
    }

    static
    {
        DEFAULT_CONFIG = new StyleSet();
    }
}
