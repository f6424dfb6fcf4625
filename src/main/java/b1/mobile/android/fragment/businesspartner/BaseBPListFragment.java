/*
 * Loads business partners page by page from one BusinessPartnerList, with keyword search, refresh
 * and cancellation on detach. The list's pageIndex and keyword are the state that every request
 * reads.
 */
package b1.mobile.android.fragment.businesspartner;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.mbo.businesspartner.BusinessPartnerList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.SearchMenuHelper.SearchQuery;

/**
 * Abstract business partner list fragment.
 */
public abstract class BaseBPListFragment extends DataAccessListFragment2 {

    /** Business partner list object. */
    protected BusinessPartnerList bpList = new BusinessPartnerList();
    

    /**
     * Request the business object to perform a data read operation with the given listener.
     */
    @Override
    protected void getData() {
        bpList.get(getDataAccessListener());
    }
    
    /**
     * Gets the corresponding business object.
     * 
     * @return            Corresponding business object.
     */
    protected IBusinessObject getBusinessObject() {
        return bpList;
    }

    protected int getTitleResId() {
    	return R.string.BP_BUSINESS_PARTNERS;
    }
    
    protected boolean isSupportSearch() {
    	return true;
    }
    
    protected boolean isSupportRefresh() {
    	return true;
    }
    
    protected boolean isPaging() {
    	return true;
    }
    
    /**
     * Moves to the next page before reading; e.g. pageIndex 2 becomes 3, and onLoadMoreFailed
     * turns it back to 2 so a retry asks for the same page.
     */
    protected void loadMore() {
    	super.loadMore();
    	bpList.pageIndex++;
    	getData();
    }
    
    @Override
    protected void onLoadMoreFailed() {
    	bpList.pageIndex--;
    }
    
    protected void refresh() {
    	super.refresh();
    	// Refresh restarts from the first page, index 0.
    	bpList.pageIndex = 0;
    	getData();
    }
    
    protected SearchQuery getSearchInterface() {
        return new SearchQuery() {
            @Override
            public void setValue(final String keyword) {
                // Only a different keyword is stored and triggers a refresh from page 0, so
                // repeating the same search does not reload.
                if (!keyword.equals(bpList.keyword)) {
                    bpList.keyword = keyword;
                    refresh();
                }
            }

            @Override
            public String getHint() {
                return "";
            }

            @Override
            public String getValue() {
                return bpList.keyword;
            }
        };
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels any pending request so no result is delivered after the fragment leaves its
        // activity.
        bpList.cancelDataAccess();
    }
}
