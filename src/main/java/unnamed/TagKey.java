package unnamed;

/** A tag name, optionally with an attribute and its value, as a key for tag handlers. */
public class TagKey {
	private final String key;

	public TagKey(String tagName) {
		key = tagName;
	}

	public TagKey(String tagName, String attribute, String value) {
		key = tagName + " " + attribute + "=" + value;
	}

	public boolean equals(Object o) {
		return o instanceof TagKey && ((TagKey) o).key.equals(key);
	}

	public int hashCode() {
		return key.hashCode();
	}
}
