/*
 * Builds the pager pages for quotations: one SalesQuotationListFragment for each filter symbol,
 * each titled by the FILTER_TITLE entry at the same index.
 */
package b1.mobile.android.fragment.salesdocument.quotation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentListViewPagerFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

import java.util.AbstractMap;

/**
 * Fragment for the list view pager.
 */
@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForSalesQuotation)
public class SalesQuotationListViewPagerFragment extends
        BaseSalesDocumentListViewPagerFragment {

    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseSalesDocumentListViewPagerFragment#getTitleResId()
     */
    @Override
    protected int getTitleResId() {
        return R.string.SALESQUOTATION_QUO;
    }
    
    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseSalesDocumentListViewPagerFragment#initFragments()
     */
    @Override
    protected void initFragments() {
        // FILTER_TITLE is read at the same index as FILTER_SYMBOL, so it must have at least as
        // many entries.
        for (int i = 0; i < FILTER_SYMBOL.length; ++i) {
            Fragment listFragment = new SalesQuotationListFragment();
            Bundle arg = new Bundle();
            // Each page's list receives its symbol under "Filter".
            arg.putString("Filter", FILTER_SYMBOL[i]);
            // Disable filtering in the list
            arg.putBoolean("filter_enabled", false);
            listFragment.setArguments(arg);
            // Page order follows the filter arrays, and each entry pairs a page title with its
            // list fragment.
            mFragments.add(new AbstractMap.SimpleEntry(FILTER_TITLE[i], listFragment));
        }
    }
}
