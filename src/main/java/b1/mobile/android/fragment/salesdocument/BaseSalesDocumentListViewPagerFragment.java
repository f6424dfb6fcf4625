/*
 * Base for pager fragments over sales-document lists. On first creation it builds an empty
 * fragment list and has the subclass fill it. FILTER_TITLE and FILTER_SYMBOL give the All, Open
 * and My filters as titles and query symbols.
 */
package b1.mobile.android.fragment.salesdocument;

import android.os.Bundle;

import b1.mobile.android.R;
import b1.mobile.android.fragment.BaseViewPagerFragment;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;

public abstract class BaseSalesDocumentListViewPagerFragment extends BaseViewPagerFragment {

    protected static final String[] FILTER_TITLE = new String[] {
            ResourceHelper.getString(R.string.DOCUMENT_ALL),
            ResourceHelper.getString(R.string.DOCUMENT_OPEN),
            ResourceHelper.getString(R.string.DOCUMENT_MY) };
    /**
     * Index-aligned with FILTER_TITLE. The All entry has an empty symbol.
     */
    protected static final String[] FILTER_SYMBOL = new String[] { "", "open", "my" };

    protected abstract void initFragments();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages are created only while mFragments is null, so an existing list is not filled a
        // second time.
        if (this.mFragments == null) {
            this.mFragments = new ArrayList<>();
            initFragments();
        }
    }
}
