package unnamed;

import javax.microedition.lcdui.Choice;

public class ChoiceSpec
{
    private final static StyleSet DEFAULT_STYLE;
    private final String name;
    private int size;
    private boolean multiple;
    private int defaultIndex;
	private final ItemList labels;
	private final ItemList values;
	private final ItemList styles;
	private StyleSet style;

    public ChoiceSpec(String name, int size, boolean multiple, StyleSet style)
    {
        if(name == null)
        {
            name = "";
        }
        this.name = name;
        this.size = size;
        this.multiple = multiple;
        this.style = style;
        defaultIndex = -1;
        labels = new ItemList();
        values = new ItemList();
        styles = new ItemList();
    }

    public String getValue(int index)
    {
        return (String)values.elementAt(index);
    }

    public void addItem(String label, String value, boolean selected, StyleSet style)
    {
        if(selected)
        {
            defaultIndex = labels.size();
        }
        labels.addElement(label);
        values.addElement(value);
        if(style != null)
        {
            styles.addElement(style);
        }
        else
        {
            styles.addElement(DEFAULT_STYLE);
        }
    }

    public ChoiceGroup build()
    {
        try
        {
            int choiceType = Choice.EXCLUSIVE;
            if(multiple)
            {
                choiceType = Choice.MULTIPLE;
            } else
            if(size == 1)
            {
                choiceType = Choice.POPUP;
            }
            ChoiceGroup choice = new ChoiceGroup(null, choiceType, AppConfig.choiceGroupStyle);
            if(style != null)
            {
                choice.setStyle(style);
            }
            for(int optIndex = 0; optIndex < labels.size(); optIndex++)
            {
                choice.append((String)labels.elementAt(optIndex), null, (StyleSet)styles.elementAt(optIndex));
            }

            if(defaultIndex != -1)
            {
                choice.setSelectedIndex(defaultIndex, true);
            }
			choice.setAttribute("name",name);
			choice.setAttribute("select", this);
			return choice;
        } catch(Exception ex)
        {
            MessageHistory.getInstance().addAlert("ChoiceSpec", ex.toString());
            return null;
        }
    }

    static
    {
        DEFAULT_STYLE = new StyleSet();
    }
}
