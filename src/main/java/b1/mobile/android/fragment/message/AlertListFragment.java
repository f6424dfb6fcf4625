/*
 * Lists alerts, capped at the configured top limit, as indexed rows whose section index follows
 * the chosen sort order. getData asks the server for the list, and on success the fragment enables
 * the sort menu and rebuilds every row from alertList. The sort menu stores the chosen order code
 * in alertList and reloads, so a new order appears only after the next successful load. Tapping an
 * alert marks it read, lowers the unread count if its state changed, and opens AlertDetailFragment
 * by ID.
 */
package b1.mobile.android.fragment.message;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.module.ModuleManager;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.widget.ChoiceModel;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.IndexedListItem;
import b1.mobile.android.widget.IndexedListItemCollection;
import b1.mobile.android.widget.SortComparators;
import b1.mobile.android.widget.SortKeyExtractor;
import b1.mobile.android.widget.SortMenuHelper;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.message.AlertList;
import b1.mobile.mbo.message.SimpleAlert;
import app.mobile.util.ResourceHelper;

public class AlertListFragment extends DataAccessListFragment2 {
	AlertList alertList = new AlertList();
	/**
	 * Stays false until the first successful load, and keeps the sort menu group disabled until
	 * then.
	 */
	private boolean alertsLoaded = false;

	private IndexedListItemCollection itemCollection = new IndexedListItemCollection();
	private GenericListAdapter adapter;

	public AlertListFragment() {
		// Alert rows and section headers are the two view types this collection reports to the
		// adapter.
		itemCollection.addViewType(AlertListItemDecorator.LAYOUT);
		itemCollection.addViewType(IndexedListItemCollection.IndexedListSectionHeader.LAYOUT);
		adapter = new GenericListAdapter(itemCollection);
	}
	
	/**
	 * Rows are rebuilt from scratch each time, and every row is indexed with the current sort
	 * strategy.
	 */
	private void buildDataSource() {
		itemCollection.clear();
		SortKeyExtractor keyExtractor = getOrderStrategy();

		for (SimpleAlert data : this.alertList) { 
			IndexedListItem<SimpleAlert> decorator = new AlertListItemDecorator(data);
			decorator.setIndexStrategy(keyExtractor);
			
			itemCollection.addItem(decorator);
		}		
	}
	
	/**
	 * Returns null when orderBy matches none of the three orders.
	 */
	private SortKeyExtractor getOrderStrategy(){
		SortKeyExtractor keyExtractor = null;
		if (alertList.isOrderByDate()) {
			keyExtractor = SortComparators.ALERT_BY_DATE;
		} else if (alertList.isOrderByType()) {
			keyExtractor = SortComparators.ALERT_BY_SUBJECT;
		} else if (alertList.isOrderByPriority()) {
			keyExtractor = SortComparators.ALERT_BY_PRIORITY;
		}
		return keyExtractor;
	}

	private void rebuildList() {
		// super.refresh skips this class's own refresh override, so rebuilding the list does not
		// call getData again and cannot loop.
		super.refresh();
		buildDataSource();
		adapter.setCollection(itemCollection);
		setListAdapter(adapter);
	}
	
	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return adapter;
	}

	@Override
	protected void getData() {
		// The request size is read from preferences on every load, so a changed limit takes effect
		// on the next refresh.
		alertList.count = ModuleDetailPreferenceManage.getInstance().getAlertTopLimit();
		alertList.get(this.getDataAccessListener());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return itemCollection;
	}

	@Override
	protected int getTitleResId() {
		return R.string.ALERT_ALERT;
	}

	@Override
	protected boolean isSupportRefresh() {
		return true;
	}

	protected SortMenuHelper.SortMenuItem createOrderByListener() {
		return new SortMenuHelper.SortMenuItem() {
			ChoiceModel model;
			{
				model = SortMenuHelper.createModel();
				model.add(ResourceHelper.getString(R.string.COMMON_BY_DATE), "D");
				model.add(ResourceHelper.getString(R.string.COMMON_BY_TYPE), "T");
				model.add(ResourceHelper.getString(R.string.COMMON_BY_PRIO), "P");
				model.selectByValue(alertList.orderBy);
			}
			@Override
			public void showDialog(DialogFragment dialog) {
				AlertListFragment.this.openFragment(dialog);
			}

			@Override
			public void refresh() {
				// Only the order code changes here; the rows are rebuilt in onDataAccessSuccess
				// once the reload succeeds.
				alertList.orderBy = model.getSelectedValue();
				AlertListFragment.this.getData();
			}

			@Override
			public ChoiceModel getModel() {
				return model;
			}
			
		};
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		SortMenuHelper helper = new SortMenuHelper();
		helper.addToMenu(menu, createOrderByListener());
		
		// disable menu items before alerts are loaded
		menu.setGroupEnabled(Menu.FIRST, alertsLoaded);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject businessObject) {
		super.onDataAccessSuccess(businessObject);
		// This compares references, so other objects delivered to this listener do not rebuild the
		// list.
		if (alertList == businessObject) {
			alertsLoaded = true;
			// The menu is invalidated so onCreateOptionsMenu runs again and enables the sort group
			// now that alertsLoaded is true.
			invalidateOptionsMenu();
			rebuildList();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		GenericListItem moduleItem = (GenericListItem) getListItemCollection().getItem(position);
		SimpleAlert data = (SimpleAlert) moduleItem.getData();
		if (data == null)
			return;

		// The unread count drops only when setToRead reports a change, so opening an already read
		// alert does not lower it twice.
		boolean changed = data.setToRead();
		if (changed) {
			ModuleManager.getInstance().decreaseUnreadAlertCount();
		}
		Bundle bundle = new Bundle();
		bundle.putString("ID", data.id);
		this.openFragment(AlertDetailFragment.class, bundle);
	}
	
	@Override
	protected void refresh() {
		super.refresh();
		getData();
	}
	
}
