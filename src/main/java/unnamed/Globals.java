package unnamed;

/**
 * This class holds a handful of global variables.
 */
public class Globals
{
    /**
     * Shared by all callers; both stores are created once, when the class loads.
     */
    public static Store defaultStore = new Store();
    public static Store tempStore = new Store();
}
