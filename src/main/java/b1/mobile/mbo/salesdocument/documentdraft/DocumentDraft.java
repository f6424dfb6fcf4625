/*
 * Models a draft sales document with object type "-1" and document type "3". It is saved through
 * SaveDraftToDocument and read back through GetDocumentDetail. Its status text is chosen from a
 * single-letter code in wddStatus.
 */
package b1.mobile.mbo.salesdocument.documentdraft;

import b1.mobile.android.R;
import b1.mobile.annotation.SOAP;
import b1.mobile.mbo.salesdocument.BasePreviewer;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSubmitter;
import app.mobile.util.ResourceHelper;

@SOAP(add = "SaveDraftToDocument", get = "GetDocumentDetail")
public class DocumentDraft extends BaseSalesDocument {

    public DocumentDraft() {
        this.objType = "-1";
        this.documentType = "3";
    }

    @Override
    public BaseSalesDocument copy() {
        return null;
    }

    @Override
    protected BasePreviewer createPreviewer() {
        return null;
    }

    @Override
    protected BaseSubmitter createSubmitter() {
        return null;
    }

    @Override
    public String getDocStatusLocalized() {
        // Cancelled is the default, so any code other than W, Y, N or - shows as cancelled. For
        // example, "Y" gives the approved text and "-" gives the closed text.
        int resId = R.string.SALESORDER_CANCELLED;
        if(wddStatus.equals("W")){
            resId = R.string.SERVICE_CALL_STATUS_PENDING;
        }else if(wddStatus.equals("Y")){
            resId = R.string.APPROVAL_APPROVED;
        }else if(wddStatus.equals("N")){
            resId = R.string.APPROVAL_REJECTED;
        }else if (wddStatus.equals("-")){
            resId = R.string.SALESORDER_CLOSED;
        }
        return ResourceHelper.getString(resId);
    }
}
