/*
 * Activity linked to a sales document, built by castActivity from an Activity whose DocType is 17,
 * 23 or 15. The constructor copies the base fields with CopyFrom and keeps DocType, DocEntry and
 * DocumentNum in its own docType, docEntry and docNum. The link methods read these fields rather
 * than the base ones, and docType picks both the label in getLinkDescription and the detail
 * fragment in getLinkedFragment.
 */
package b1.mobile.mbo.activity;

import android.os.Bundle;

import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.delivery.DeliveryDetailFragment;
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationDetailFragment;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderDetailFragment;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.annotation.SOAP;
import app.mobile.util.ResourceHelper;

public class ActivityForSalesDocument extends Activity {
    @SOAP(name = "docEntry")
    public String docEntry;

    @SOAP(name = "DocType")
    public String docType;

    public String docNum;

    public ActivityForSalesDocument() {
        super();
    }

    public ActivityForSalesDocument(Activity activity) {
        CopyFrom(activity);
        docType =  activity.DocType;
        docEntry = activity.DocEntry;
        docNum = activity.DocumentNum;
    }

    /**
     * CopyFrom covers only base fields, so the three document fields are copied here.
     */
    public ActivityForSalesDocument clone() throws CloneNotSupportedException {
        ActivityForSalesDocument origin = new ActivityForSalesDocument();
        origin.CopyFrom(this);
        origin.docType = this.docType;
        origin.docEntry = this.docEntry;
        origin.docNum = this.docNum;
        return origin;
    }

    /**
     * Example: docType 23 with docNum 105 gives the quotation label followed by #105.
     */
    protected String getLinkDescription() {
        return String.format("%s #%s",
                ResourceHelper.getString2(docType.equals("17")
                        ? R.string.SALESORDER
                        : (docType.equals("23")
                        ? R.string.SALESQUOTATION
                        : (docType.equals("15")
                        ? R.string.DELIVERY : 0))),
                this.docNum);
    }

    public LinkType getLinkType() {
        return LinkType.Link_To_Document;
    }

    /**
     * Each known type puts docEntry into a Bundle under its own key for the matching detail
     * fragment; any other docType returns null, like the base class.
     */
    public NavigationTarget getLinkedFragment() {
        if (docType.equals("17")) {
            final Bundle bundle = new Bundle();
            bundle.putString("Sales Order", docEntry);

            return new NavigationTarget(SalesOrderDetailFragment.class, bundle, true);

        } else if (docType.equals("23")) {
            final Bundle bundle = new Bundle();
            bundle.putString("Sales Quotation", docEntry);

            return new NavigationTarget(SalesQuotationDetailFragment.class, bundle, true);

        } else if (docType.equals("15")) {
            final Bundle bundle = new Bundle();
            bundle.putString("Delivery", docEntry);

            return new NavigationTarget(DeliveryDetailFragment.class, bundle, true);
        }
        return null;
    }
}
