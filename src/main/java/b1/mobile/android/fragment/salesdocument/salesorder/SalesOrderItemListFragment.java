/*
 * Binds the generic item-list screen to sales orders. It supplies a SalesOrderItemList as the data
 * and SalesOrderItemDetailFragment for single lines, and passes itself so the detail can report
 * changes back.
 */
package b1.mobile.android.fragment.salesdocument.salesorder;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.fragment.salesdocument.BaseItemDetailFragment;
import b1.mobile.android.fragment.salesdocument.BaseItemListFragment;
import b1.mobile.mbo.salesdocument.BaseItemList;
import b1.mobile.mbo.salesdocument.order.SalesOrderItemList;

import callbacks.DataChangeListener;

public class SalesOrderItemListFragment extends BaseItemListFragment {

    public SalesOrderItemListFragment(DataChangeListener dataChangeListener) {
        // The listener is the add or edit fragment that creates this list, and it is handed to the
        // base class to receive data changes.
        super(dataChangeListener);
    }

    @Override
    protected BaseItemDetailFragment createDetailFragment() {
        return new SalesOrderItemDetailFragment(this);
    }

    @Override
    protected BaseItemList createItemList() {
        return new SalesOrderItemList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
