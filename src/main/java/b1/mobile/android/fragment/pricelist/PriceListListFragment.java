/*
 * Shows the price lists of one group as a searchable, pageable list with alphabetic sections, and
 * opens an item's details when a row is tapped. onCreate takes the group id from the arguments,
 * and getTitle returns the group name argument. getData loads the current page of the
 * PriceListGroup, and onDataAccessSuccess appends its PriceLists as rows. loadMore and refresh set
 * pageIndex before reloading, while the search callback stores a keyword on the same object and
 * refreshes.
 */
package b1.mobile.android.fragment.pricelist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.inventory.InventoryDetailFragment;
import b1.mobile.android.widget.AlphaIndexedListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.IndexedListItemCollection;
import b1.mobile.android.widget.SectionIndexedAdapter;
import b1.mobile.annotation.Title;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.pricelist.PriceList;
import b1.mobile.mbo.pricelist.PriceListGroup;
import app.mobile.util.SearchMenuHelper;

@Title(dynamic = "getTitle")
public class PriceListListFragment extends DataAccessListFragment2 {

	PriceListGroup list;

	AlphaIndexedListItemCollection<PriceListListItemDecorator> listItemCollection;
	SectionIndexedAdapter listAdapter;

	public static final String PRICELIST_GROUP_NAME = "group_name";

	public static final String PRICELIST_GROUP_NUM = "group_num";

	public PriceListListFragment() {

		super();

		// Replaced in onCreate by a fresh object that carries the group id. The callbacks read the
		// field when they run, so they work on the replacement.
		list = new PriceListGroup();
		listItemCollection = new AlphaIndexedListItemCollection<PriceListListItemDecorator>();
		// Registers the item layout and the section header layout as the two view types this
		// collection shows.
		listItemCollection.addViewType(PriceListListItemDecorator.LAYOUT);
		listItemCollection
				.addViewType(IndexedListItemCollection.IndexedListSectionHeader.LAYOUT);
		listAdapter = new SectionIndexedAdapter(listItemCollection);
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		list.get(getDataAccessListener());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	@Override
	protected SearchMenuHelper.SearchQuery getSearchInterface() {
		return new SearchMenuHelper.SearchQuery() {

			@Override
			public void setValue(String value) {
				// Only a changed keyword triggers a reload, so submitting the same text again does
				// nothing. value must be non-null, or equals throws.
				if (!value.equals(list.keyword)) {
					list.keyword = value;
					refresh();
				}
			}

			@Override
			public String getHint() {
				return "";
			}

			@Override
			public String getValue() {
				return list.keyword;
			}
		};
	}

	@Override
	public String getTitle() {
		// This is the method named in the class's @Title annotation, and it returns the group name
		// argument.
		return getArguments().getString(PRICELIST_GROUP_NAME);
	}

	@Override
	protected boolean isPaging() {
		return true;
	}

	@Override
	protected boolean isSupportRefresh() {
		return true;
	}

	@Override
	protected boolean isSupportSearch() {
		return true;
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// The page advances before fetching: with pages 0 and 1 shown, pageIndex becomes 2 and
		// getData requests page 2.
		list.pageIndex++;
		getData();
	}

	@Override
	protected void onLoadMoreFailed() {
		// Undoes the increment so a retry asks for the same page. For example, 2 goes to 3, the
		// load fails and the index returns to 2, so the next loadMore requests 3 again.
		list.pageIndex--;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = getArguments().getString(PriceListListFragment.PRICELIST_GROUP_NUM);
		list = new PriceListGroup();
		list.id = id;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public void onDataAccessSuccess(IBusinessObject dataObject) {
		super.onDataAccessSuccess(dataObject);

		if (dataObject == list) {
			for (PriceList pl : list) {
				// Appends, so each loaded page adds its rows below the earlier ones.
				getListItemCollection().addItem(new PriceListListItemDecorator(pl));
			}
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Bundle b = new Bundle();
		PriceListListItemDecorator item = listItemCollection
				.getItem(position);
		b.putString("ITEM_CODE", item.getData().itemCode);
		openFragment(InventoryDetailFragment.class, b);
	}

	@Override
	protected void refresh() {
		super.refresh();
		// Starts again from the first page and keeps the current keyword.
		list.pageIndex = 0;
		getData();
	}
}
