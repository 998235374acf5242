package unnamed;

public interface StringSource {
    public int size();
    public String getDescription();
    public String getLabel();
    public int getKind();
    public String valueAt(int index);
    public String labelAt(int index);
    public String find(String key);
    public int capacity();
}
