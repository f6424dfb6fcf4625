/*
 * Delivery variant of the choice-mode sales document list. It supplies a DeliveryList ordered by
 * the delivery sort preference and the delivery title, and passes the listener and base card code
 * up to the base class.
 */
package b1.mobile.android.fragment.salesdocument.delivery;

import b1.mobile.android.R;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentListFragmentChoiceMode;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.delivery.DeliveryList;

import callbacks.DataChangeListener;

public class DeliveryListFragmentChoiceMode extends BaseSalesDocumentListFragmentChoiceMode {

    public DeliveryListFragmentChoiceMode(DataChangeListener pListener, String baseCardCode) {
        super(pListener, baseCardCode);
    }

    /**
     * Used when the system recreates the fragment; no listener is set.
     */
    public DeliveryListFragmentChoiceMode() {
        // Both arguments are null, so the base class gets neither a change listener nor a card
        // code.
        this(null, null);
    }

    protected BaseSalesDocumentList createSalesDocumentList() {
        BaseSalesDocumentList list = new DeliveryList();
        list.orderByField = ModuleDetailPreferenceManage.getInstance().getDeliveryOrderBy();
        return list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.DELIVERY_DEL;
    }
}
