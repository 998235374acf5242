package unnamed;

import java.util.Hashtable;

/** A map of objects by key. */
public class ObjectMap extends Hashtable {
}
