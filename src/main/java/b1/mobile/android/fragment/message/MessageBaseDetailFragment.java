/*
 * Shows a message business object as one grouped list of title/value rows. getData reads the
 * message ID from the fragment arguments. When the data access layer reports success for the
 * fragment's own messageBase instance, buildDataSource turns its key list into a group of rows.
 * Taps are shifted past the list's header rows and handed to navigateTo.
 */
package b1.mobile.android.fragment.message;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.message.MessageBase;
import app.mobile.util.ResourceHelper;

public class MessageBaseDetailFragment extends DataAccessListFragment2 {

	/**
	 * Source of the keys and values; onDataAccessSuccess rebuilds only when the reported object is
	 * this exact instance, compared by reference.
	 */
	MessageBase messageBase = null;

	String messageId = null;

	/**
	 * The adapter below wraps this same collection, so changing the collection changes what the
	 * list shows.
	 */
	protected GroupListItemCollection listItemCollection = new GroupListItemCollection();

	GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

	protected void buildDataSource() {
		// Page 0 is a fresh load, so earlier groups are dropped; any later page keeps them and
		// appends one more group after them.
		if (messageBase.page == 0) {
			listItemCollection.clear();
		}
		// Group all properties in default group
		listItemCollection.addGroup(buildGroup());
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		messageId = getArguments().getString("ID");
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	/**
	 * Group all properties in default group
	 */
	protected GroupListItemCollection.ItemList buildGroup() {
		// Grouped properties to item list
		GroupListItemCollection.ItemList groupItems = new GroupListItemCollection.ItemList();
		// Convert properties to list items for in grouped item list
		for (int i = 0; i < messageBase.getKeyList().size(); i++) {
			
			// The raw key is translated for display; the same key is then used to look up the
			// value.
			String title = ResourceHelper.translate(messageBase.getKeyList().get(i));

			// A missing property falls back to an empty string; any other value is cast to String.
			String value = (String) messageBase.getProperty(messageBase.getKeyList().get(i), "");
			// only the first item carries the next view creator
			groupItems.add(CommonListItemFactory.createTitleValueItemWithHolder(title, value,
					i == 0 ? messageBase.getNextViewCreator(messageBase.getKeyList().get(i), i) : null));
		}

		return groupItems;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	/**
	 * Process event when data is retrieved successfully.
	 */
	@Override
	public void onDataAccessSuccess(IBusinessObject bo) {
		super.onDataAccessSuccess(bo);

		if (bo == messageBase) {
			buildDataSource();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Header rows count in the list position but not in the collection, e.g. with one header,
		// position 3 maps to item 2.
		int actualPosition = position - getListView().getHeaderViewsCount();
		navigateTo(listItemCollection.getItem(actualPosition));
	}

}
