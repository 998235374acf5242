/*
 * Gathers the name and value pairs a form submits. Extra parameters from setParam go in first,
 * then each named field in the order added, so a field with the same name replaces an extra
 * parameter. Each value may be rewritten by an optional ParamFilter, and a null value is stored as
 * an empty string.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class FormRequest {
	private final String name;
	private final String url;
	private final String method;
	private final ItemList fields;
	private Hashtable extraParams;

	public FormRequest(String name, String url, String method) {
		fields = new ItemList();
		this.name = name;
		this.url = url;
		// Stored in upper case, so isPost also matches "post" in any case.
		this.method = method.toUpperCase();
	}

	public String getUrl() {
		return url;
	}

	public boolean isPost() {
		return "POST".equals(method);
	}

	public void addField(Component element) {
		fields.add(element);
	}

	public void setParam(String name, String value) {
		if (extraParams == null) {
			extraParams = new Hashtable();
		}
		// Hashtable does not accept null values
		if (value == null) {
			value = "";
		}
		extraParams.put(name, value);
	}

	public Hashtable collectParams(ParamFilter delegate, Component clicked) {
		Hashtable data;
		if (extraParams != null) {
			data = new Hashtable(extraParams.size() + fields.size());
		} else {
			data = new Hashtable(fields.size());
		}
		if (extraParams != null) {
			for (Enumeration e = extraParams.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				String value = (String) extraParams.get(key);
				if (delegate != null) {
					value = delegate.filterParam(url, key, value);
				}
				if (value == null) {
					value = "";
				}
				data.put(key, value);
			}
		}
		Object[] seq = fields.toArray();
		for (int j = 0; j < seq.length; j++) {
			Component element = (Component) seq[j];
			// A null entry ends the scan, and the fields after it are not read.
			if (element == null) {
				break;
			}
			// Submit buttons count only when they are the one clicked, so just one submit value is
			// sent.
			if ("submit".equals(element.getAttribute("type")) && element != clicked) {
				continue;
			}
			String key = (String) element.getAttribute("name");
			if (key == null) {
				continue;
			}
			String value = (String) element.getAttribute("value");
			// Text fields give their current text, and choice groups map their selected index
			// through the ChoiceSpec in their "select" attribute; both override the "value"
			// attribute.
			if (element instanceof InputField) {
				value = ((InputField) element).getText();
			} else if (element instanceof ChoiceGroup) {
				ChoiceGroup group = (ChoiceGroup) element;
				ChoiceSpec sel = (ChoiceSpec) group.getAttribute("select");
				value = sel.getValue(group.getSelectedIndex());
			}
			if (delegate != null) {
				value = delegate.filterParam(url, key, value);
			}
			if (value == null) {
				value = "";
			}
			data.put(key, value);
		}
		return data;
	}
}
