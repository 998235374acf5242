package unnamed;

import java.util.Hashtable;

/**
 * The answers received, by the URL they were asked for; clearing it empties the log too.
 */
public class CacheManager {
	private static CacheManager instance;
	private final Hashtable cache = new Hashtable();

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public Object getCached(String url) {
		return url == null ? null : cache.get(url);
	}

	public void put(String url, Object answer) {
		cache.put(url, answer);
	}

	public void clearCache() {
		cache.clear();
		MessageHistory.getInstance().clear();
	}
}
