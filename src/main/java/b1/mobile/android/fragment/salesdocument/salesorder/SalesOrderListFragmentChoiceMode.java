/*
 * Choice-mode list of sales orders, built on the shared choice-mode base with a SalesOrderList
 * sorted by the sales-order order-by preference. The listener and operator string are passed
 * straight to the base class.
 */
package b1.mobile.android.fragment.salesdocument.salesorder;

import b1.mobile.android.R;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentListFragmentChoiceMode;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.order.SalesOrderList;

import callbacks.DataChangeListener;

public class SalesOrderListFragmentChoiceMode extends BaseSalesDocumentListFragmentChoiceMode {
    public SalesOrderListFragmentChoiceMode(DataChangeListener dataChangeListener, String operator) {
        super(dataChangeListener, operator);
    }

    /**
     * Used when the system recreates the fragment; no listener is set.
     */
    public SalesOrderListFragmentChoiceMode() {
        // Delegates with a null listener and a null operator, so a fragment built this way has no
        // one to report changes to.
        this(null, null);
    }

    @Override
    protected BaseSalesDocumentList createSalesDocumentList() {
        BaseSalesDocumentList list = new SalesOrderList();
        list.orderByField = ModuleDetailPreferenceManage.getInstance().getSalesOrderOrderBy();
        return list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.SALESORDER_ORDER;
    }
}
