package unnamed;

/**
 * Hooks that may rewrite a form value, given the URL and parameter name.
 */
public interface ParamFilter {
	public String filterSubmitted(String url, String name, String value);
	
	/**
	 * collectParams calls this for each value; a null return is sent as an empty string.
	 */
	public String filterParam(String url, String name, String value);
}
