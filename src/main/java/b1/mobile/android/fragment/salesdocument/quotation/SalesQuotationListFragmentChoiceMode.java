package b1.mobile.android.fragment.salesdocument.quotation;

import b1.mobile.android.R;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentListFragmentChoiceMode;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.quotataion.SalesQuotationList;

import callbacks.DataChangeListener;

/**
 * Fragment that shows sales quotations to choose from.
 */
public class SalesQuotationListFragmentChoiceMode extends BaseSalesDocumentListFragmentChoiceMode {

    /**
     * Constructor.
     * @param listener The listener that will receive the choice from this list.
     * @param cardCode Card code to request sales quotations for.
     */
    public SalesQuotationListFragmentChoiceMode(DataChangeListener listener, String cardCode) {
        // The card code limits the choices to one business partner's quotations.
        super(listener, cardCode);
    }

    /**
     * Used when the system recreates the fragment; no listener is set.
     */
    public SalesQuotationListFragmentChoiceMode() {
        this(null, null);
    }

    @Override
    protected int getTitleResId() {
         return R.string.SALESQUOTATION_QUO;
    }

    @Override
    protected BaseSalesDocumentList createSalesDocumentList() {
        // Creates the sales quotation list ordered by the module preference.
        BaseSalesDocumentList tempList = new SalesQuotationList();
        // This uses the same ordering preference as SalesQuotationListFragment, so both lists sort
        // alike.
        tempList.orderByField = ModuleDetailPreferenceManage.getInstance().getSalesQuotationOrderBy();
        return tempList;
    }
    
}
