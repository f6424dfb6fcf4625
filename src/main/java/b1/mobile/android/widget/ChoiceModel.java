package b1.mobile.android.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple, model that simply capture a choice-dialog that can have many
 * options, and simply capture the selected index
 */
public class ChoiceModel {
	/**
	 * The selected flags carry multi-selection; selectedIndex holds only the last chosen index.
	 */
	public static class ChoiceItem {
		String label; // show to the user
		String value; // value as a result of selection
		boolean selected = false;
	}

	List items = new ArrayList();

	// set to true if we are doing multi-selection
	boolean multiSelect = false;

	int selectedIndex = 0;

	public void add(String label, String value) {
		ChoiceItem item = new ChoiceItem();
		item.label = label;
		item.value = value;
		// The first item starts selected, matching the initial selectedIndex of 0.
		if (items.size() == 0) {
			item.selected = true;
		}

		items.add(item);
	}

	/**
	 * Returns the labels, not the values, in insertion order.
	 */
	String[] getValues() {
		ArrayList labels = new ArrayList(items.size());
		for (ChoiceItem item : (List<ChoiceItem>) items) {
			labels.add(item.label);
		}

		String[] result = new String[items.size()];
		labels.toArray(result);
		return result;
	}

	int getSelectedIndex() {
		return this.selectedIndex;
	}

	public String getSelectedValue() {
		// Throws when no items have been added.
		return ((ChoiceItem) (items.get(selectedIndex))).value;
	}

	/**
	 * Out-of-range indexes are ignored and change nothing.
	 */
	void setSelectedIndex(int index) {
		// only when the index is in range
		if (index >= 0 && index < items.size()) {
			if (!multiSelect) {
				for (ChoiceItem clear : (List<ChoiceItem>) items) {
					clear.selected = false;
				}
			}

			((ChoiceItem) items.get(index)).selected = true;
			selectedIndex = index;
		}
	}

	/**
	 * Utility methhod to select based on the value given, this is just in case
	 * that we know the desired result, we don't have to find out the index
	 * 
	 * @param value
	 */
	public void selectByValue(String value) {
		// With single selection, all flags are cleared even when no item matches the value.
		if (!multiSelect) {
			for (ChoiceItem clear : (List<ChoiceItem>) items) {
				clear.selected = false;
			}
		}

		int total = items.size();
		for (int i = 0; i < total; i++) {
			// When several items share the value, each is flagged and the last one becomes
			// selectedIndex. An item with a null value throws here.
			if (((ChoiceItem) items.get(i)).value.equals(value)) {
				((ChoiceItem) items.get(i)).selected = true;
				selectedIndex = i;
			}
		}
	}
}
