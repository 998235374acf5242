/*
 * Runs a group of selectable items in exclusive, multiple or implicit mode, on top of the item
 * list and focus tracking of GroupItem. Exclusive mode tracks one selectedIndex and clears the old
 * item when another is chosen. Multiple mode keeps the checked state on each ChoiceItem and swaps
 * a Mark or Unmark command on it. Implicit mode reports the focused item as selected and
 * dispatches a default command to the owning screen. Keys, number shortcuts and commands all end
 * in setSelectedIndex or setItemChecked, and commands this group does not handle go to listener.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class ChoiceGroup extends GroupItem implements ItemListener, ChoiceCommandListener {
    public static final Command markCommand = new Command("Mark", Command.ITEM, 9);
    public static final Command unmarkCommand = new Command("Unmark", Command.ITEM, 10);
    
    /**
     * Index of the one selected item in exclusive and implicit modes, or -1 when none; multiple
     * groups keep their state on the items instead.
     */
    private int selectedIndex = -1;
    private boolean multiple;
    protected int choiceType;
    private boolean implicit;
    private Command defaultCommand;
    private ItemListener listener;

    public ChoiceGroup(String label, int choiceType) {
        this(label, choiceType, new String[0], null, null, false);
    }

    public ChoiceGroup(String label, int choiceType, StyleSet styles) {
        this(label, choiceType, new String[0], null, styles, false);
    }

    public ChoiceGroup(String label, int choiceType, String[] stringElements, Image[] imageElements, StyleSet styles, boolean implicitSelect) {
        this(label, choiceType, createItems(stringElements, imageElements, choiceType, styles), styles, implicitSelect);
    }

    /**
     * Only EXCLUSIVE, MULTIPLE, or IMPLICIT with implicitSelect true are accepted; IMPLICIT with
     * implicitSelect false, or any other type, throws IllegalArgumentException.
     */
    public ChoiceGroup(String label, int choiceType, ChoiceItem[] elements, StyleSet styles, boolean implicitSelect) {
        super(label, false, styles, -1);
        if (choiceType == Choice.EXCLUSIVE) {
            // exclusive choice needs no extra state
        } else if (choiceType == Choice.MULTIPLE) {
            multiple = true;
        } else if (choiceType == Choice.IMPLICIT && implicitSelect){
            implicit = true;
            layoutPending = true;
        } else {
            throw new IllegalArgumentException();
        }
        this.choiceType = choiceType;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                append(elements[i]);
            }
        }
    }

    protected static ChoiceItem[] createItems(String stringElements[], Image[] imageElements, int choiceType, StyleSet styles) {
        // A null image array gives every item no image; otherwise it must match the strings one
        // for one.
        if (imageElements != null && imageElements.length != stringElements.length) {
            throw new IllegalArgumentException();
        }
        ChoiceItem[] elements = new ChoiceItem[stringElements.length];
        for (int i = 0; i < stringElements.length; i++) {
            Image imageElement = null;
            if (imageElements != null) {
                imageElement = imageElements[i];
            }
            elements[i] = new ChoiceItem(stringElements[i], imageElement, choiceType, styles);
        }
        return elements;
    }

    public ChoiceItem getItem(int itemNum) {
        return (ChoiceItem)itemList.get(itemNum);
    }

    public int append(String stringElement, Image imageElement, StyleSet styles) {
        return append(new ChoiceItem(stringElement, imageElement, choiceType, styles), styles);
    }

    public int append(ChoiceItem element) {
    	return append(element, null);
    }
    
    public int append(ChoiceItem element, StyleSet attrs) {
        addItem(element);
        if (attrs != null) {
            element.applyAttributes(attrs);
        }
        int index = itemList.size() - 1;
        // A preselected element added to an exclusive group takes over the selection and deselects
        // the element that held it before.
        if (choiceType == Choice.EXCLUSIVE && element.selected) {
            if (selectedIndex != -1) {
                ((ChoiceItem)itemAt(selectedIndex)).setSelected(false);
            }
            selectedIndex = index;
        }
        if (multiple) {
            // Starts a multiple item with the command that reverses its state: Mark when
            // unchecked, Unmark when checked.
            setItemChecked(element, element.selected);
            element.setListener(this);
        }
        return index;
    }

    public void deleteAll() {
        clearItems();
        // Reset as well, since the old index would point past the cleared list.
        selectedIndex = -1;
    }

    public int getSelectedIndex() {
        // Multiple groups have no single selection, and an empty group has none, so both report
        // -1.
        if (multiple || itemList.size() == 0) {
            return -1;
        }
        // Implicit groups treat the focused item as the selected one.
        if(implicit && focused != -1) { //implicit non empty
        	return focused;
        }
        return selectedIndex;
    }

    public int fillSelectionFlags(boolean[] flags) {
        // The array may be longer than the item count; only the first size() entries are written.
        if (flags.length < itemList.size()) {
            throw new IllegalArgumentException();
        }
        ChoiceItem[] items = (ChoiceItem[])itemList.toArray(new ChoiceItem[itemList.size()]);
        int count = 0;
        for (int i = 0; i < items.length; i++) {
            // The return counts the flags set; e.g. an exclusive group of three with item 1
            // selected writes false, true, false and returns 1.
            if (items[i].selected || (implicit && i == focused)) {
                flags[i] = true;
                count++;
            } else {
                flags[i] = false;
            }
        }
        return count;
    }

    public void setSelectedIndex(int which, boolean selected) {
        // Multiple mode only checks or unchecks the item, and which must be a valid index; in
        // single-choice modes a deselect returns at once.
        if (multiple) {
            setItemChecked((ChoiceItem)itemList.get(which), selected);
        } else if (!selected) {
            //no-op for exclusive
            return;
        } else {
            // Clearing the old holder first keeps at most one item selected; a which of -1 only
            // clears.
            if(selectedIndex != -1) {
	            ((ChoiceItem)itemList.get(selectedIndex)).setSelected(false);
            }
            if(which != -1) {
	            ChoiceItem active = (ChoiceItem)itemList.get(which);
	            active.setSelected(true);
	            // When attached and the layout is dirty, the item is reinserted at its own index;
	            // otherwise the focus move waits in pendingFocus for the next layout.
	            if(attached) {
	            	if(dirty) {
	            		insertItem(which, active, 0);
	                } else {
	                	//just focus this
	                	layoutPending = true;
	                	pendingFocus = which;
		            }
		        }
            }
            selectedIndex = which;
        }
        // redo the layout if it was invalidated
        if(dirty) {
        	// Reached after multiple-mode changes too, but a single-choice deselect returns before
        	// this.
        	dirty = false;
    		updateLayout();
        }
    }

    protected String getTypeName() {
        return "choicegroup";
    }

    protected boolean handleSelectKey(int key, int gameKey) {
    	// An empty group has no focused ChoiceItem to cast, so the key goes straight to the
    	// superclass.
    	if(itemList.size() == 0) {
    		return super.handleSelectKey(key, gameKey);
    	}
    	// Read before the superclass gets the key.
    	boolean select = getScreen().isSelectKey(key, gameKey);
        boolean handled = super.handleSelectKey(key, gameKey);
        if (!handled) {
            ChoiceItem element = (ChoiceItem)focusedItem;
            // The select key toggles the focused item directly and fires no change.
            if (select && element != null) {
                element.toggle();
                return true;
            } else if (key >= Canvas.KEY_NUM1 && key <= Canvas.KEY_NUM9) {
                // Number keys 1 to 9 pick indexes 0 to 8: KEY_NUM3 minus KEY_NUM1 is 2, the third
                // item, taken only if it exists and its enabled value is nonzero.
                int shortcut = key - Canvas.KEY_NUM1;
                if (shortcut < itemList.size() && getItem(shortcut).enabled != 0) {
                    setSelectedIndex(shortcut, true);
                    // Implicit groups act on the choice at once by sending the default command, or
                    // selectChoiceCommand when none is set, to the owning screen.
                    if(!implicit) {
                    	fireChange();
                    } else {
                        Screen owner = getScreen();
                        if (owner != null) {
                        	Command action = defaultCommand;
                        	if(action == null) {
                        		action = Commands.selectChoiceCommand;
                        	}
                            owner.dispatch(action);
                        }
                    }
                    repaint();
                    return true;
                }
            }
        }
        return handled;
    }

    /**
     * setSelected runs in every mode, but the command swap only in multiple mode, so each item
     * offers the action that reverses its state.
     */
    protected void setItemChecked(ChoiceItem element, boolean checked) {
        element.setSelected(checked);
        if (multiple) {
            if (checked) {
                element.removeCommand(markCommand);
                element.addCommand(unmarkCommand);
            } else {
                element.removeCommand(unmarkCommand);
                element.addCommand(markCommand);
            }
        }
    }

    protected boolean handleKey(int key, int gameKey) {
        // The select key selects or toggles the focused item; if that item has an action, it runs,
        // and an implicit group then sends its default command to the screen.
        if (getScreen().isSelectKey(key, gameKey)) {
            ChoiceItem item = ((ChoiceItem)focusedItem);
            if (item != null) {
                boolean wasSelected = item.selected;
                if (multiple) {
                    setItemChecked(item, !wasSelected);
                } else if (!wasSelected) {
                	setSelectedIndex(focused, true);
                }
                // A change fires only when the item was unselected before, so unchecking in
                // multiple mode fires none, and implicit groups never fire one here.
                if(!wasSelected && choiceType != Choice.IMPLICIT) {
                	fireChange();
                }
                if(item.hasAction) {
                	item.runAction();
                    if (implicit) {
                        Screen owner = getScreen();
                        if (owner != null) {
                        	Command action = defaultCommand;
                        	if(action == null) {
                        		action = Commands.selectChoiceCommand;
                        	}
                            owner.dispatch(action);
                        }
                    }
                }
                // Returning false for an item that was already selected leaves the key unconsumed.
                if(wasSelected) {
                	return false;
                }
            }
            return true;
        } else {
            return super.handleKey(key, gameKey);
        }
    }

    protected void setDefaultCommand(Command command) {
    	defaultCommand = command;	
    }
    
    public void setSelectCommand(Command command) {
        // Removes the command the new one replaces: Mark for multiple groups, otherwise the
        // built-in select command and any earlier default.
        if (choiceType == Choice.MULTIPLE) {
            removeCommand(markCommand);
        } else {
            removeCommand(Commands.selectChoiceCommand);
            if(defaultCommand != null) {
            	removeCommand(defaultCommand);
            }
        }
        // The first call keeps the current owner as listener, so handleCommand can still forward
        // other commands to it once owner becomes this.
        if(listener == null) {
        	listener = owner;
        }
        addCommand(command);
        defaultCommand = command;
        selectCommand = command;
        owner = this;
    }

    public void initialize(StyleSet style, boolean standalone) {
        super.initialize(style, standalone);
        // Only exclusive groups without a defaultAction get the built-in select command.
        if (choiceType != Choice.MULTIPLE) {
            if (choiceType == Choice.EXCLUSIVE) {
                if (defaultAction == null) {
                    addCommand(Commands.selectChoiceCommand);
                }
            }
        }
        owner = this;
    }
    
    public void onCommand(Command command, Component source) {
        // Commands raised by other components are ignored.
        if(source == this) {
        	handleCommand(command);
        }
    }
    
    protected boolean handleCommand(Command itemCommand) {
    	// Selecting commands act on the focused item; the return is false for implicit groups, so
    	// the command stays unconsumed there.
    	if (itemCommand == Commands.selectChoiceCommand || itemCommand == markCommand || itemCommand == defaultCommand) {
            if (focused != -1) {
                setSelectedIndex(focused, true);
                if (choiceType != Choice.IMPLICIT) {
                    fireChange();
                }
                return !implicit;
            }
        } else if (itemCommand == unmarkCommand) {
            if (focused != -1) {
                setSelectedIndex(focused, false);
                if(choiceType != Choice.IMPLICIT) {
                	fireChange();
                }
                return true;
            }
        } else if(listener != null) {
        	// Any other command goes to the listener and counts as handled; with no focused item,
        	// the selection commands fall through to the superclass.
        	listener.onCommand(itemCommand, this);
        	return true;
        }
        return super.handleCommand(itemCommand);
    }

	public void setChoiceChecked(ChoiceItem element, boolean checked) {
		setItemChecked(element, checked);
	}

	public void setListener(ItemListener sl) {
		listener = sl;
	}
	
	public void restoreState(ItemList items) {
		// Cleared before the superclass restores the items, since the old index may not match
		// them.
		selectedIndex = -1;
		super.restoreState(items);
	}
}
