/*
 * A pager of four opportunity list tabs: all, open, won and lost. Each tab is an
 * OpportunityListFragment that gets its filter word and a disabled filter menu through its
 * arguments. FILTER_SYMBOL and FILTER_TITLE are parallel arrays, so index i pairs a word with its
 * tab title.
 */
package b1.mobile.android.fragment.opportunity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForSalesOpportunity)
public class OpportunityListViewPagerFragment extends BaseViewPagerFragment {

    /**
     * The empty word for "all" matches no branch in OpportunityListFragment, so that tab keeps the
     * list's default status.
     */
    private static final String[] FILTER_SYMBOL = {
            "",
            "open",
            "won",
            "lost"
    };

    /**
     * Static, so the titles are resolved once when the class initializes. The order must stay in
     * step with FILTER_SYMBOL.
     */
    private static final String[] FILTER_TITLE = {
            ResourceHelper.getString(R.string.DOCUMENT_ALL),
            ResourceHelper.getString(R.string.SALESOPPOR_OPEN),
            ResourceHelper.getString(R.string.SALESOPPOR_WON),
            ResourceHelper.getString(R.string.SALESOPPOR_LOST)
    };

    @Override
    protected int getTitleResId() {
        return R.string.SALESOPPOR_OPPOR;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing list is kept, not rebuilt. Four fragments are created only when mFragments
        // is null.
        if (mFragments == null) {
            mFragments = new ArrayList<AbstractMap.SimpleEntry<String, Fragment>>();
            for (int i = 0; i < FILTER_SYMBOL.length; ++i) {
                Fragment fragment = new OpportunityListFragment();

                Bundle arg = new Bundle();
                arg.putString(OpportunityListFragment.FILTER, FILTER_SYMBOL[i]);
                /* Disable filter for each individual tab */
                arg.putBoolean(OpportunityListFragment.FILTER_ENABLED, false);
                fragment.setArguments(arg);
                mFragments.add(
                    new AbstractMap.SimpleEntry<String, Fragment>(FILTER_TITLE[i], fragment)
                );
            }
        }
    }
}
