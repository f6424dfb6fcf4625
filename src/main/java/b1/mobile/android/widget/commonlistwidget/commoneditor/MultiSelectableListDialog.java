/*
 * Multi-choice variant of SelectableListDialog that keeps one boolean per option. restoreValue
 * fills these from the field's comma-separated text before buildView runs, and row clicks toggle
 * them. getValue returns null, so OK skips the field write in saveValue; only notifyDataChanged
 * runs, reporting the selected option objects.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.mbo.interfaces.IBusinessObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import callbacks.DataChangeListener;

public class MultiSelectableListDialog extends SelectableListDialog {
	private boolean[] selected;

	public MultiSelectableListDialog(String title, IBusinessObject businessObject, Field field, List<?> options,
			DataChangeListener listener) {
		super(title, businessObject, field, options, listener);
	}

	public void notifyDataChanged() {
		final List<Object> list = new ArrayList<Object>();
		// Options are reported in list order, not in the order they were clicked.
		for (int i = 0; i < selected.length; i++) {
			if (selected[i])
				list.add(options.get(i));
		}
		listener.onDataChanged(list, this);
	}

	protected void restoreValue(String value) {
		selected = new boolean[options.size()];
		// Each token marks the first option with the same text, e.g. "A,C" over [A, B, C] gives
		// [true, false, true]; tokens that match no option are ignored.
		String[] tmps = value.split(",");
		for (int i = 0; i < tmps.length; i++) {
			for (int j = 0; j < options.size(); j++) {
				if (options.get(j).toString().equals(tmps[i])) {
					selected[j] = true;
					break;
				}
			}
		}
		for (int j = 0; j < selected.length; j++) {
			// Relies on the rows the parent constructor has already built, one per option.
			items.getItem(j).setChecked(selected[j]);
		}
	}

	protected String getValue() {
		return null;
	}

	@Override
	public void buildView(AlertDialog.Builder builder) {
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View rootView = inflater.inflate(R.layout.content_load_select_dialog, null);
		indicator = rootView.findViewById(R.id.indicator);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selected[position]) {
					selected[position] = false;
					items.getItem(position).setChecked(false);
				} else {
					selected[position] = true;
					items.getItem(position).setChecked(true);
				}
				// Records the last clicked row; reporting uses the selected array instead.
				selectedIndex = position;
				adapter.notifyDataSetChanged();
			}
		});

		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		builder.setView(rootView);
	}
}
