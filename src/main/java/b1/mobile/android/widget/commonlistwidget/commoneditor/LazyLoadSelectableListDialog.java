/*
 * Single-choice list editor whose options come from a DataProvider that may load them
 * asynchronously. If the data is not yet loaded, buildView shows a progress indicator and starts
 * loadData with this dialog as the listener. onDataAccessSuccess then restores the selection from
 * originalValue, builds the rows and swaps the indicator for the list. selectedIndex is shared by
 * the click handler, getValue and notifyDataChanged, so all three report the same option.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CheckableTextListItem;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

import java.lang.reflect.Field;
import java.util.List;

import callbacks.DataChangeListener;
import callbacks.DataProvider;

public class LazyLoadSelectableListDialog extends CommonEditDialog implements IDataAccessListener {

	private DataProvider dataSource = null;
	private SimpleListItemCollection<CheckableTextListItem> items = new SimpleListItemCollection<CheckableTextListItem>();
	private GenericListAdapter adapter = new GenericListAdapter(items);
	/**
	 * Index into the provider's list; it starts at 0, so the first option is chosen when the
	 * field's text matches none.
	 */
	private int selectedIndex = 0;
	private View indicator = null;
	private ListView listView = null;

	public LazyLoadSelectableListDialog(String title, IBusinessObject businessObject, Field field,
			DataProvider dataSource, DataChangeListener listener) {
		super(title, businessObject, field, listener);
		this.dataSource = dataSource;
	}

	private void populateItems() {
		this.items.clear();
		List<?> options = (List<?>) this.dataSource.getData();

		for (int i = 0; i < options.size(); i++) {
			String text = options.get(i).toString();
			CheckableTextListItem item;
			// A tab splits an option's text into two parts for the row, e.g. A, tab, B gives parts
			// A and B; text without a tab uses a single part.
			int separatorIndex = text.indexOf("\t");
			if (separatorIndex == -1) {
				item = new CheckableTextListItem(text, i == selectedIndex);
			} else {
				item = new CheckableTextListItem(text.substring(0, separatorIndex), text.substring(separatorIndex + 1),
						i == selectedIndex);
			}
			this.items.addItem(item);
		}
	}

	public void notifyDataChanged() {
		final List<?> options = (List<?>) this.dataSource.getData();
		// Nothing is reported when the provider has no options, since there is no index to read.
		if (options != null && options.size() > 0) {
			// Use the value, not the string
			listener.onDataChanged(((List<?>) this.dataSource.getData()).get(selectedIndex), this);
		}
	}

	protected void restoreValue(String value) {
		// While data is still loading, this does nothing during onCreateDialog;
		// onDataAccessSuccess calls it again with originalValue once the options exist. With
		// duplicate texts, the last match wins.
		if (dataSource.isDataLoaded()) {
			List<?> options = (List<?>) this.dataSource.getData();
			for (int i = 0; i < options.size(); i++) {
				if (value.equals(options.get(i).toString())) {
					selectedIndex = i;
				}
			}
		}
	}

	protected String getValue() {
		List<?> options = (List<?>) this.dataSource.getData();
		if (options != null) {
			// An empty option list yields "", which saveValue still writes to a String field.
			return options.size() > 0 ? options.get(selectedIndex).toString() : "";
		} else {
			return "";
		}
	}

	public void onDataAccessFailed(IBusinessObject object, Throwable error) {
		// Failures are passed on to the activity's listener only when the host is MainActivity;
		// otherwise they are dropped.
		if (getActivity() != null && MainActivity.class.isInstance(getActivity())) {
			((MainActivity) getActivity()).getDataAccessListener().onDataAccessFailed(object, error);
		}
	}

	public void onPreDataAccess() {

	}

	public void onPostDataAccess() {

	}

	public void onDataAccessSuccess(IBusinessObject object) {
		// Acts only once the provider reports its data as loaded.
		if (this.dataSource.isDataLoaded()) {
			restoreValue(this.originalValue);
			populateItems();
			indicator.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
		}
	}

	protected void buildView(AlertDialog.Builder builder) {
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

		// Loading starts here because the indicator and the list must already exist when the
		// callback toggles them.
		if (!this.dataSource.isDataLoaded()) {
			indicator.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			this.dataSource.loadData(this);
		} else {
			this.populateItems();
			indicator.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
		}

		builder.setView(rootView);
	}

}
