/*
 * Shows the self-service entries as one tappable row each and, once they have loaded, adds one
 * "add" action per entry to the options menu. getData asks SelfServiceList to load itself and
 * report to the data access listener. On success, onDataAccessSuccess rebuilds the rows through
 * buildSource, sets menuReady and invalidates the menu, so onCreateOptionsMenu runs again with the
 * entries. Tapping a row opens an approval-request list, and tapping a menu action opens an
 * approval-request add screen. Both pass the entry under the "selfservice" key. refresh reloads
 * the entries through getData.
 */
package b1.mobile.android.fragment.selfservice;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.selfservice.SelfService;
import b1.mobile.mbo.selfservice.SelfServiceList;
import app.mobile.util.ResourceHelper;

import java.util.Iterator;

public class SelfServiceFragment extends DataAccessListFragment2 {

	/**
	 * Holds the rows on screen. The adapter below wraps this same collection, so clearing it or
	 * adding to it changes what the adapter shows.
	 */
	SimpleListItemCollection itemCollection = new SimpleListItemCollection();
	GenericListAdapter listAdapter = new GenericListAdapter(this.itemCollection);

	protected SelfServiceList selfServiceList = new SelfServiceList();
	/**
	 * Stays false until the first successful load, so a menu built before the data arrives gets no
	 * add actions.
	 */
	protected boolean menuReady = false;

	protected void buildSource() {
		// Clearing first means a refresh replaces the rows instead of appending a second copy of
		// them.
		this.itemCollection.clear();

		// When no udos have loaded, the list is left empty.
		if (this.selfServiceList.udos == null) {
			return;
		}

		Iterator iterator = this.selfServiceList.iterator();

		while (iterator.hasNext()) {
			SelfService ss = (SelfService) iterator.next();

			InteractiveListItem item = new SelfServiceDecorator(ss);
			Bundle bundle = new Bundle();
			bundle.putSerializable("selfservice", ss);
			// A tap on this row opens ApprovalRequestListFragment with this entry in the bundle.
			item.setFragmentCreator(new NavigationTarget(ApprovalRequestListFragment.class,
					bundle, true));
			this.itemCollection.addItem(item);
		}
	}

	protected IBusinessObject getBusinessObject() {
		return this.selfServiceList;
	}

	protected BaseAdapter getCustomizedListAdapter() {
		return this.listAdapter;
	}

	protected void getData() {
		this.selfServiceList.get(getDataAccessListener());
	}

	protected IGenericListItemCollection getListItemCollection() {
		return this.itemCollection;
	}

	protected int getTitleResId() {
		return R.string.HM_SS;
	}

	protected boolean isSupportRefresh() {
		return true;
	}

	public void onActivityCreated(Bundle save) {
		super.onActivityCreated(save);
		setHasOptionsMenu(true);
	}

	public void onCreate(Bundle save) {
		super.onCreate(save);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		if (this.menuReady) {
			// One "add" entry per self service once the list has been loaded
			for (final SelfService service : this.selfServiceList) {

				// Every action shares group 1, item id 1 and order 1. Its label is the SS_ADD text
				// formatted with the entry's UDOName.
				MenuItem menuadd = menu.add(1, 1, 1,
						String.format(ResourceHelper.getString2(R.string.SS_ADD), new Object[] { service.UDOName }));
				menuadd.setIcon(R.drawable.sap_uex_icon_actionbar_export_up);
				menuadd.setShowAsAction(0);

				menuadd.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {
						Bundle bundle = new Bundle();
						// service is the final loop variable captured by this listener, so each
						// action opens the add screen for its own entry.
						bundle.putSerializable("selfservice", service);

						SelfServiceFragment.this.openFragment(ApprovalRequestAddFragment.class, bundle);
						// Returning false leaves the click unconsumed, so Android can still run
						// its other handling for the item.
						return false;
					}
				});
			}

			menu.setGroupVisible(1, true);
		}
	}

	public void onDataAccessSuccess(IBusinessObject source) {
		super.onDataAccessSuccess(source);
		// Only a load of this fragment's own list rebuilds the rows and the menu; other sources
		// get just the base handling.
		if (this.selfServiceList == source) {
			buildSource();
			this.menuReady = true;
			// Makes Android call onCreateOptionsMenu again, now with menuReady set.
			invalidateOptionsMenu();
		}
	}

	public void onListItemClick(ListView list, View view, int pos, long id) {
		super.onListItemClick(list, view, pos, id);
		// The clicked position indexes straight into the item collection.
		navigateTo(getListItemCollection().getItem(pos));
	}

	protected void refresh() {
		super.refresh();
		getData();
	}
}
