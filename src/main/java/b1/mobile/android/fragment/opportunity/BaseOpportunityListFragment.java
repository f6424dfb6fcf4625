/*
 * Shows a paged, refreshable, searchable list of sales opportunities and requires read permission
 * on sales opportunities. getData fetches the page held in pageIndex, sorted by the saved
 * preference. refresh restarts at page 0, and loadMore moves to the next page but steps back if
 * that page fails. A search runs a refresh only when the keyword changes. Subclasses choose the
 * item type shown for each opportunity.
 */
package b1.mobile.android.fragment.opportunity;

import android.widget.BaseAdapter;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.opportunity.OpportunityList;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.SearchMenuHelper;

@PermissionCheck(type = EPermissionType.PermissionForSalesOpportunity, level = EPermissionLevel.Read)
public abstract class BaseOpportunityListFragment<Decorator extends GenericListItem> extends DataAccessListFragment2 {
    protected OpportunityList opportunityList = new OpportunityList();

    protected SimpleListItemCollection<Decorator> listItemCollection = new SimpleListItemCollection<>();
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    @Override
    protected int getTitleResId() {
        return R.string.SALESOPPOR_OPPOR;
    }

    @Override
    protected void getData() {
        // The sort order is read on every fetch, so a changed preference takes effect on the next
        // refresh or page.
        opportunityList.orderByField = ModuleDetailPreferenceManage.getInstance().getOpportunityOrderBy();
        opportunityList.get(getDataAccessListener());
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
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
    protected void refresh() {
        super.refresh();
        opportunityList.pageIndex = 0;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Example: after page 1 loads, loadMore requests page 2; if it fails, onLoadMoreFailed
        // returns the index to 1, so the next attempt asks for page 2 again.
        opportunityList.pageIndex++;
        getData();
    }

    @Override
    protected void onLoadMoreFailed() {
        opportunityList.pageIndex--;
    }

    @Override
    protected SearchMenuHelper.SearchQuery getSearchInterface() {
        return new SearchMenuHelper.SearchQuery() {
            @Override
            public void setValue(String value) {
                // Resubmitting the same keyword does not reload; a new keyword restarts from page
                // 0 via refresh. The stored keyword must not be null, since equals is called on
                // it.
                if (!opportunityList.keyword.equals(value)) {
                    opportunityList.keyword = value;
                    refresh();
                }
            }

            @Override
            public String getHint() {
                return "";
            }

            @Override
            public String getValue() {
                return opportunityList.keyword;
            }
        };
    }
}
