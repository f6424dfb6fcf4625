/*
 * Single-choice editor over a fixed list of options. The rows are built from the options at
 * construction, with the first one checked. restoreValue moves selectedIndex to the option whose
 * text equals the field's current text and rebuilds the rows, and row clicks move the check mark.
 * getValue gives the chosen option's text for saveValue, while notifyDataChanged reports the
 * option object itself.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CheckableTextListItem;
import b1.mobile.mbo.interfaces.IBusinessObject;

import java.lang.reflect.Field;
import java.util.List;

import callbacks.DataChangeListener;

public class SelectableListDialog extends CommonEditDialog {
	protected String[] values = null;
	/**
	 * These fields are protected so that MultiSelectableListDialog can reuse the list, the rows
	 * and the adapter with its own selection logic.
	 */
	protected List<?> options = null;
	protected int selectedIndex = 0;
	protected View indicator = null;
	protected ListView listView = null;
	protected SimpleListItemCollection<CheckableTextListItem> items = new SimpleListItemCollection<CheckableTextListItem>();
	protected GenericListAdapter adapter = new GenericListAdapter(items);

	public SelectableListDialog(String title, IBusinessObject businessObject, Field field, List<?> options,
			DataChangeListener listener) {
		super(title, businessObject, field, listener);
		this.options = options;
		this.values = new String[options.size()];
		for (int i = 0; i < options.size(); i++) {
			String rawText = options.get(i).toString();
			values[i] = rawText;
		}
		// Rows are built here so that a subclass's restoreValue can check items before any view
		// exists.
		populateItems();
	}

	private void populateItems() {
		items.clear();
		for (int i = 0; i < options.size(); i++) {
			CheckableTextListItem item;
			String text = options.get(i).toString();
			// A tab splits the text into two shown parts; text without a tab gives a single part.
			int separator = text.indexOf("\t");
			if (separator == -1) {
				item = new CheckableTextListItem(text, i == selectedIndex);
			} else {
				item = new CheckableTextListItem(text.substring(0, separator), text.substring(separator + 1),
						i == selectedIndex);
			}
			items.addItem(item);
		}
	}

	public void notifyDataChanged() {
		// Use the value, not the string
		listener.onDataChanged(options.get(this.selectedIndex), this);
	}

	protected void restoreValue(String value) {
		for (int i = 0; i < options.size(); i++) {
			// Matching uses the toString text; with duplicates the last match wins, and no match
			// keeps the current index.
			if (value.equals(options.get(i).toString())) {
				this.selectedIndex = i;
			}
		}
		populateItems();
	}

	protected String getValue() {
		return options.get(this.selectedIndex).toString();
	}

	@Override
	public void buildView(AlertDialog.Builder builder) {
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View rootView = inflater.inflate(R.layout.content_load_select_dialog, null);
		indicator = rootView.findViewById(R.id.indicator);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Unchecks the previous row so that only one row stays checked.
				if (selectedIndex >= 0) {
					items.getItem(selectedIndex).setChecked(false);
				}
				items.getItem(position).setChecked(true);
				selectedIndex = position;
				adapter.notifyDataSetChanged();
			}
		});

		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		builder.setView(rootView);
	}

}
