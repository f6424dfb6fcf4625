package b1.mobile.android.fragment.salesdocument.quotation;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.fragment.salesdocument.BaseItemDetailFragment;
import b1.mobile.android.fragment.salesdocument.BaseItemListFragment;
import b1.mobile.mbo.salesdocument.BaseItemList;
import b1.mobile.mbo.salesdocument.quotataion.SalesQuotationItemList;

import callbacks.DataChangeListener;

/**
 * Fragment to show a list of items in a sales quotation.
 */
public class SalesQuotationItemListFragment extends BaseItemListFragment {
	
	/**
	 * Constructor.
	 * @param listener The data change listener to register to the new object.
	 */
    public SalesQuotationItemListFragment(DataChangeListener listener) {
		// Changes made in this list go to the given listener, which is the add or edit fragment
		// that created it.
		super(listener);
	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    
	/*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseItemListFragment#createDetailFragment()
     */
    @Override
	protected BaseItemDetailFragment createDetailFragment() {
		// Passing this list as the listener lets edits made in the item detail flow back into the
		// list.
		return new SalesQuotationItemDetailFragment(this);
	}

    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseItemListFragment#createItemList()
     */
	@Override
	protected BaseItemList createItemList() {
		// This supplies the quotation item model that the base fragment loads and shows.
		return new SalesQuotationItemList();
	}
	

}
