package unnamed;

public class ChoiceSpec
{
    private final static StyleSet DEFAULT_CONFIG;
    private final String name;
    private int clsid;
    private boolean multiFlag;
    private int defChoiseIndx;
	private final ItemList items;
	private final ItemList values;
	private final ItemList styles;
	private StyleSet config;

    public ChoiceSpec(String targetName, int targetClsid, boolean isMultiple, StyleSet paramConfig)
    {
        if(targetName == null)
        {
            targetName = "";
        }
        name = targetName;
        clsid = targetClsid;
        multiFlag = isMultiple;
        config = paramConfig;
        defChoiseIndx = -1;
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
            defChoiseIndx = items.size();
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
            // choice type codes: 1 exclusive, 2 multiple, 4 popup
            int choiceType = 1;
            if(multiFlag)
            {
                choiceType = 2;
            } else
            if(clsid == 1)
            {
                choiceType = 4;
            }
            ChoiceGroup choice = new ChoiceGroup(null, choiceType, AppConfig.choiceType);
            if(config != null)
            {
                choice.setStyle(config);
            }
            for(int optIndex = 0; optIndex < items.size(); optIndex++)
            {
                choice.append((String)items.elementAt(optIndex), null, (StyleSet)styles.elementAt(optIndex));
            }

            if(defChoiseIndx != -1)
            {
                choice.setSelectedIndex(defChoiseIndx, true);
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
        DEFAULT_CONFIG = new StyleSet();
    }
}
