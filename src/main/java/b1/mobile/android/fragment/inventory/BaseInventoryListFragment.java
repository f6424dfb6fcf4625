/*
 * Shared base for the stock lists. It holds one paged, searchable InventoryList and turns refresh,
 * load-more and search input into page-index and keyword changes. Each change then triggers a new
 * fetch through the inherited data-access listener.
 */
package b1.mobile.android.fragment.inventory;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.inventory.InventoryList;
import app.mobile.util.SearchMenuHelper;

public abstract class BaseInventoryListFragment extends DataAccessListFragment2 {
	protected InventoryList inventoryList = new InventoryList();
	
	@Override
	protected int getTitleResId() {
		return R.string.INVENTORY_STOCK;
	}

	@Override
	protected IBusinessObject getBusinessObject() {
		return inventoryList;
	}

	@Override
	protected void getData() {
		inventoryList.get(getDataAccessListener());
	}
	
	@Override
	protected boolean isPaging() {
		return true;
	}
	@Override
	protected boolean isSupportSearch() {
		return true;
	}
	
	@Override
	protected boolean isSupportRefresh() {
		return true;
	}
	
	@Override
	protected void refresh() {
		super.refresh();
		// Restarts paging so the refreshed list begins again from page index zero.
		inventoryList.pageIndex = 0;
		getData();
	}
	
	@Override
	protected void loadMore() {
		super.loadMore();
		// Advances the page before fetching, and onLoadMoreFailed steps it back so a retry asks
		// for the same page. For example, if the load of page 2 fails, the index returns to 1 and
		// the next loadMore asks for 2 again.
		inventoryList.pageIndex++;
		getData();
	}
	
	@Override
	protected void onLoadMoreFailed() {
		inventoryList.pageIndex--;
	}
	
	@Override
	protected SearchMenuHelper.SearchQuery getSearchInterface() {
		SearchMenuHelper.SearchQuery query = new SearchMenuHelper.SearchQuery() {

			@Override
			public void setValue(String value) {
				// Only a changed keyword triggers a refresh, so submitting the same text again
				// does not reload; equals is called on value, so it must not be null.
				if (!value.equals(inventoryList.keyword)) {
					inventoryList.keyword = value;
					refresh();
				}
			}

			@Override
			public String getHint() {
				return "";
			}

			@Override
			public String getValue() {
				return inventoryList.keyword;
			}
		};
		return query;
	}
	

}
