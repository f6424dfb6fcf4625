/*
 * Ordered list of key/label options, each stamped with the list's defaultSource when added.
 * getValue returns the label of the first option whose key matches, or null.
 */
package app.mobile.util;

import java.util.ArrayList;
import java.util.List;

public class OptionList {

	List items;
	String defaultSource;

	public OptionList() {
		items = new ArrayList();
		defaultSource = "";
	}
	
	public OptionList(String defaultSource) {
		items = new ArrayList();
		this.defaultSource = defaultSource;
	}
	
	public void add(String key, String label) {
		items.add(new Option(key, label, defaultSource));
	}
	
	public String getValue(String key) {
		for (Option option : (List<Option>) items) {
			if (option.key.equals(key))
				return option.label;
		}
		return null;
	}
	
	public List getItems() {
		return items;
	}

	public static class Option {
		public String key;
		public String label;
		public String source;
		
		private Option(String key, String label, String source) {
			this.key = key;
			this.label = label;
			this.source = source;
		}
		
		/**
		 * Adapters that render options with toString show the label.
		 */
		public String toString() {
			return this.label;
		}
	}
}
