/*
 * Sequential source of typed entries with a name, text and attributes read by index or name.
 */
package unnamed;

public interface StringSource {
    public int getType();
    public String getText();
    public String getName();
    public int getAttributeCount();
    public String getAttributeName(int index);
    public String getAttributeValue(int index);
    public String getAttributeValue(String name);
    public int next();
}
