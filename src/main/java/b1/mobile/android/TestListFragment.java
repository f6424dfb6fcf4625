/*
 * Fills a list with twenty rows "item 0" to "item 19" once the activity exists, and passes each
 * tap's position, with this fragment, to the hosting TestPanelActivity.
 */
package b1.mobile.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

/**
 * A plain numbered list for TestPanelActivity; clicks go to the activity.
 */
public class TestListFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] items = new String[20];
		for (int i = 0; i < items.length; i++) {
			items[i] = "item " + i;
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items));
	}

	/**
	 * The cast means only a TestPanelActivity can host this fragment; any other host throws
	 * ClassCastException.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((TestPanelActivity) getActivity()).onListItemClick(this, position);
	}
}
