/*
 * Shows a list screen whose visible entries are the items that match the text typed into an
 * embedded input field. All items stay in one full list, and each filter pass builds a new list of
 * matching items and hands it to the list view. Every index taken or returned by the public
 * methods refers to the full list, not to the visible one. Key, pointer and command events go to
 * the input field first and reach the base screen only if the field leaves them unhandled. The
 * height of the input field is subtracted from the content area at layout time, and the layout is
 * redone whenever that height changes.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public class FilteredList extends Commands implements ListOwner {
    /**
     * Placement of the input field, as layoutContent reads it: 0 puts the field above the list,
     * and any other value puts it below.
     */
    protected int layoutMode = 1;
    /**
     * Match rule used by matches: 0 keeps items whose text starts with the filter, and any other
     * value keeps items whose text contains it.
     */
    protected int matchMode = 0;
    protected final InputField inputField = new InputField(null, "", 30, TextField.ANY);
    /**
     * Holds every item whatever the filter, while listView holds only the matching ones.
     */
    private final ItemList items;
    /**
     * Filter text that was last applied; setting it to null makes the next applyFilter rebuild the
     * view even if the text is unchanged.
     */
    private String lastFilter;
    /**
     * Input field height measured at the last layout, kept so that a change in height can be
     * detected.
     */
    private int inputHeight;

    public FilteredList(String title, int listType) {
        this(title, listType, null, null);
    }

    public FilteredList(String title, int listType, ChoiceItem[] items, StyleSet style) {
        super(title, listType, items, style);
        // The input field and the list both report back to this screen, so onItemChanged and
        // applyFilter receive their events.
        inputField.listOwner = this;
        setListOwner(this);
        this.items = new ItemList();
    }

    protected boolean handleNavigation(int keyCode, int gameAction) {
        boolean handled = false;

        // Events outside the screen's own areas are offered to the input field first.
        if (!isScreenEvent(keyCode, gameAction)) {
            handled = inputField.handleNavigation(keyCode, gameAction);

            //if the height of the filter field has changed
            if (handled && inputField.getItemHeight(contentWidth, contentWidth) != inputHeight) {
                // A taller or shorter input field changes the space left for the list, so the
                // whole content area is laid out again.
                layoutContent(0, 0, screenWidth, screenHeight);
            }
        }
        if (!handled) {
            handled = super.handleNavigation(keyCode, gameAction);
        }
        return handled;
    }

    protected boolean handlePointer(int x, int y) {
        boolean handled = false;

        if (!isScreenEvent(x, y)) {
            handled = inputField.handlePointer(x, y);
        }
        if (!handled) {
            handled = super.handlePointer(x, y);
        }
        return handled;
    }

    protected boolean handlePressed(int x, int y) {
        boolean handled = false;

        if (!isScreenEvent(x, y)) {
            handled = inputField.handlePressed(x, y);
        }
        if (!handled) {
            handled = super.handlePressed(x, y);
        }
        return handled;
    }

    public void updateTimer(long time, Painter painter) {
        super.updateTimer(time, painter);
        inputField.updateTimer(time, painter);
    }

    /**
     * A change from a list item is passed to the input field, and a change from the input field is
     * passed to the list view, before the base handling runs.
     */
    protected void onItemChanged(ItemList list, Component item) {
        if (item != inputField) {
            inputField.itemsChanged(list);
        } else {
            listView.itemsChanged(list);
        }
        super.onItemChanged(list, item);
    }

    protected void layoutContent(int x, int y, int width, int height) {
        super.layoutContent(x, y, width, height);
        // Example: if the base layout leaves contentHeight 200 and the field needs 30, the list
        // gets 170. With layoutMode 0 the field sits at contentY and the list starts 30 lower;
        // otherwise the field sits at contentY + 170.
        inputHeight = inputField.getItemHeight(contentWidth, contentWidth);
        contentHeight -= inputHeight;
        listView.setAvailableHeight(contentHeight);

        if (layoutMode == 0) {
            inputField.relativeY = contentY;
            //the list starts below the filter field
            contentY += inputHeight;
        } else {
            inputField.relativeY = contentY + contentHeight;
        }
    }

    public void showNotify() {
        // Sets up the field's style the first time the screen is shown, before the first filter
        // pass uses it.
        if (!inputField.initialized) {
            inputField.setInitialized(false);
            inputField.setStyle(inputField.getStyle(), 0);
        }
        // Fills the list view before the base class shows the screen.
        applyFilter(inputField);
        super.showNotify();
    }

    public Component getInputView() {
        return inputField;
    }

    protected void paintInput(Graphics gc) {
        inputField.paint(contentX, inputField.relativeY, contentX, contentX + contentWidth, gc);
        super.paintInput(gc);
    }

    public int appendItem(ChoiceItem chi) {
        // in a multiple-choice list every item is registered with the shared command listener
        if (listType == Choice.MULTIPLE) {
            choiceCommandListener.setChoiceChecked(chi, chi.selected);
            chi.setCommandListener(choiceCommandListener);
        }
        // Clearing lastFilter forces the next filter pass to include the new item. The returned
        // index is its position in the full list.
        items.add(chi);
        lastFilter = null;
        if (isShown()) {
            applyFilter(inputField);
        }
        return items.size() - 1;
    }

    public void clearItems() {
        // Resetting lastFilter keeps a later pass with the same text from being skipped.
        items.clear();
        lastFilter = null;
        if (isShown()) {
            applyFilter(inputField);
        }
    }

    public ChoiceItem getItem(int index) {
        return (ChoiceItem)items.get(index);
    }

    /**
     * Copies the flags of the first selection.length items and counts the set ones. The array
     * length, not the item count, decides how many items are read.
     */
    public int getSelection(boolean[] selection) {
        int count = 0;
        for (int i = 0; i < selection.length; i++) {
            selection[i] = ((ChoiceItem)items.get(i)).selected;
            if (selection[i]) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Reports a difference when the lengths differ or any flag differs from the item's current
     * state.
     */
    public boolean selectionDiffers(boolean[] selection) {
        if (items.size() != selection.length) {
            return true;
        }
        for (int i = 0; i < selection.length; i++) {
            if (selection[i] != ((ChoiceItem)items.get(i)).selected) {
                return true;
            }
        }
        return false;
    }

    public int getSelectedIndex() {
        // While an implicit list is shown, the focused view item is mapped back to its full-list
        // index. Otherwise the method returns the first selected item, and the scan stops at the
        // first empty slot of the backing array.
        if (listType == Choice.IMPLICIT) {
            if (isShown()) {
                Component viewItem = listView.getSelectedItem();
                if (viewItem != null) {
                    return items.indexOf(viewItem);
                }
            }
        }

        Object[] viewChoices = items.getInternalArray();
        for (int i = 0; i < viewChoices.length; i++) {
            Object item = viewChoices[i];
            if (item == null) {
                return -1;
            } else if (((ChoiceItem)item).selected) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedFlags(boolean[] selection) {
        for (int i = 0; i < selection.length; i++) {
            boolean selected = selection[i];
            ChoiceItem item= (ChoiceItem) items.get(i);
            item.setSelected(selected);
            // A multiple-choice item always offers the opposite action, so unmark is added when it
            // is selected and mark is added when it is not.
            if (listType == Choice.MULTIPLE) {
                if (selected) {
                    item.addCommand(ChoiceGroup.unmarkCommand);
                    item.removeCommand(ChoiceGroup.markCommand);
                } else {
                    item.addCommand(ChoiceGroup.markCommand);
                    item.removeCommand(ChoiceGroup.unmarkCommand);
                }
            }
        }
        if (isShown()) {
            applyFilter(inputField);
        }
    }

    /**
     * Sets the selected status of a item.
     * @param index the index of the item
     * @param selected true if the item should be or remain selected, false otherwise
     */
    public void setItemSelected(int index, boolean selected) {
        // In single-choice lists, a request to deselect changes nothing and returns early. A
        // request to select first clears the previously selected item.
        if (listType == Choice.MULTIPLE) {
            ChoiceItem item = (ChoiceItem)items.get(index);
            item.setSelected(selected);
            if (selected) {
                item.addCommand(ChoiceGroup.unmarkCommand);
                item.removeCommand(ChoiceGroup.markCommand);
            } else {
                item.addCommand(ChoiceGroup.markCommand);
                item.removeCommand(ChoiceGroup.unmarkCommand);
            }
        } else if (selected) {
            // single-choice -> deselect the previously selected item:
            int selIndex = getSelectedIndex();
            if (selIndex != -1) {
                ((ChoiceItem)items.get(selIndex)).setSelected(false);
            }
            ((ChoiceItem)items.get(index)).setSelected(true);
        } else {
            return;
        }

        if (isShown()) {
            if (listType == Choice.IMPLICIT) {
                // An implicit list shows its selection as focus, so the item is also focused.
                focusItem(index);
            }
            applyFilter(inputField);
        }
    }

    /**
     * Selects the given item.
     * @param index the index of the item that should be selected
     * @param byAction passed on to applySelection
     */
    public void selectItem(int index, boolean byAction) {
        Component item = null;
        // An index of -1 means no item, which leads applySelection to focus index -1.
        if (index != -1) {
            item = (Component)items.get(index);
        }
        applySelection(index, item, byAction);
    }

    /**
     * Selects the given item.
     * @param item the item that should be selected
     * @param byAction passed on to applySelection
     */
    public void selectComponent(Component item, boolean byAction) {
        int index = -1;
        if (item != null) {
            index = items.indexOf(item);
        }
        applySelection(index, item, byAction);
    }

    /**
     * Applies the given selection to the list view.
     * @param index the index of the selected item
     * @param item the item that is selected
     * @param byAction not used by this implementation
     */
    public void applySelection(int index, Component item, boolean byAction) {
        if (index != -1 && item == null) {
            item = (Component)items.get(index);
        }
        int viewIndex = -1;
        if (item != null) {
            // The item's position in the list view can differ from its full-list index, because
            // the view holds only matching items.
            viewIndex = listView.indexOf(item);
            listView.focus(viewIndex);
        } else {
            listView.focus(viewIndex);
        }
    }

    public int size() {
        return items.size();
    }

    protected boolean handleCommand(Command cmd) {
        // The input field gets the first chance at each command.
        if (inputField.handleCommand(cmd)) {
            return true;
        } else {
            return super.handleCommand(cmd);
        }
    }

    public void setFilter(String filter) {
        inputField.setText(filter);
        // A contentWidth of 0 means no layout has happened yet, so filtering is left to
        // showNotify.
        if (contentWidth != 0 && isShown()) {
            if (inputField.getItemHeight(contentWidth, contentWidth) != inputHeight) {
                layoutContent(0, 0, screenWidth, screenHeight);
            }
            applyFilter(inputField);
        }
    }

    public String getFilter() {
        return inputField.getText();
    }

    public void setInputStyle(StyleSet style) {
        inputField.style = style;
        if (isShown()) {
            inputField.setStyle(style, 0);
        }
    }

    /**
     * The filter is expected to be lowercase already, and the item text is lowercased here, so
     * matching ignores case. Example with filter "ap": "Apple" matches in both modes, while
     * "Grape" matches only in contain mode. With keepSelected set, a selected item always stays
     * visible.
     */
    protected boolean matches(String filter, ChoiceItem item, boolean keepSelected) {
        if (keepSelected) {
            if (item.selected) {
                return true;
            }
        }
        if (matchMode == 0) {
            // START
            return item.getText().toLowerCase().startsWith(filter);
        } else {
            // CONTAIN
            return item.getText().toLowerCase().indexOf(filter) != -1;
        }
    }

    public void applyFilter(Component inputView) {
        if (inputView == inputField) {
            String filter = inputField.getText();
            // The comparison is by reference, so the list is rebuilt only when getText yields a
            // different String object or lastFilter was reset to null.
            if (filter == lastFilter) {
                return;
            }
            lastFilter = filter;
            Object[] viewChoices = items.getInternalArray();
            ItemList viewItems = new ItemList(viewChoices.length);

            int preferredIndex = -1;
            Component currentItem = listView.focusedItem;
            // Exclusive lists keep their selected item visible whatever the filter.
            boolean showingSelectedItems = (listType == Choice.EXCLUSIVE);
            if (filter.length() == 0) {
                // no filter entered:
                viewItems.addAll(items);
                // With no filter, the selected item is preferred, and it becomes the focus target
                // if nothing is focused.
                preferredIndex = getSelectedIndex();
                if (preferredIndex != -1 && currentItem == null) {
                    currentItem = (Component)items.get(preferredIndex);
                }
            } else {
                filter = filter.toLowerCase();
                // The scan stops at the first empty slot of the backing array. preferredIndex is
                // set only if the focused item still matches.
                for (int i = 0; i < viewChoices.length; i++) {
                    Object choiceItem = viewChoices[i];
                    if (choiceItem == null) {
                        break;
                    }
                    ChoiceItem item = (ChoiceItem)choiceItem;
                    if (matches(filter, item, showingSelectedItems)) {
                        viewItems.add(item);
                        if (item == currentItem) {
                            preferredIndex = i;
                        }
                    }
                }
            }
            listView.setItems(viewItems);
            // Focus goes back to the previously focused or selected item if it is still available,
            // and otherwise to the first visible item.
            if (preferredIndex != -1) {
                super.applySelection(preferredIndex, currentItem, false);
            } else if (viewItems.size() > 0) {
                super.applySelection(0, (Component)viewItems.get(0), false);
            } 
            if (showingSelectedItems && getSelectedIndex() != -1) {
                // The selected item is marked by its position in the filtered view, not by its
                // full-list index.
                listView.setSelectedIndex(viewItems.indexOf(items.get(getSelectedIndex())), true);
            }
            inputField.refresh();
        }
    }

    public void applyStyle(StyleSet listStyle) {
        super.applyStyle(listStyle);
        // The list style may carry a separate style for the input field under key 244. It is
        // applied only when present.
        StyleSet style = (StyleSet) listStyle.getObject(244);
        if (style != null) {
            inputField.style = style;
            inputField.setStyle(style, 0);
        }
    }

    protected String getTypeName() {
        return "filteredlist";
    }

    /**
     * Joins the labels of the selected items in list order. It returns null, not an empty string,
     * when nothing is selected. Example: if "a" and "b" are selected and the separator is ", ",
     * the result is "a, b".
     */
    public String joinSelectedLabels(String separator) {
        Object[] viewChoices = items.getInternalArray();
        StringBuffer sb = null;
        for (int i = 0; i < viewChoices.length; i++) {
            ChoiceItem item = (ChoiceItem) viewChoices[i];
            if (item == null) {
                break;
            }
            if (item.selected) {
                if (sb == null) {
                    sb = new StringBuffer();
                } else {
                    sb.append(separator);
                }
                sb.append(item.label);
            }
        }
        return sb == null ? null : sb.toString();
    }
}
