package b1.mobile.android.fragment.salesdocument.quotation;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.BaseItemDetailFragment;
import b1.mobile.mbo.salesdocument.BaseItemDetail;
import b1.mobile.mbo.salesdocument.quotataion.SalesQuotationItemDetail;

import callbacks.DataChangeListener;

/**
 * Fragment to show detailed information to an item in a sales quotation. 
 */
public class SalesQuotationItemDetailFragment extends BaseItemDetailFragment {

	/**
	 * Constructor.
	 * @param listener The data change listener to register to the new object.
	 */
    public SalesQuotationItemDetailFragment(DataChangeListener listener) {
    	// The listener goes to the base class, which reports item changes back to it.
    	super(listener);
    }

    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseItemDetailFragment#getTitleResId()
     */
    @Override
	protected int getTitleResId() {
		return R.string.SALESORDER_ITEM;
	}

    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseItemDetailFragment#createItemDetail()
     */
	@Override
	protected BaseItemDetail createItemDetail() {
		// This gives the base class a quotation-specific item detail object to fill.
		return new SalesQuotationItemDetail();
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected int getErrorResId() {
		return R.string.SALESORDER_ERROR;
	}

	
	@Override
	protected boolean showAlternative() {
		// This is always true, so the base class shows the alternative for every quotation item.
		return true;
	}
}
