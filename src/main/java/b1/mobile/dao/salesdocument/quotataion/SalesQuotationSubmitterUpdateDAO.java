/*
 * Submits changes to an existing sales quotation through DataUpdateObject and requires Full
 * sales-quotation permission. It does not override initResult, so it keeps the inherited result
 * type.
 */
package b1.mobile.dao.salesdocument.quotataion;

import b1.mobile.android.R;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

public class SalesQuotationSubmitterUpdateDAO extends DataUpdateObject {

    @Override
    @PermissionCheck(level = EPermissionLevel.Full, type = EPermissionType.PermissionForSalesQuotation)
    public void save(IBusinessObject newBusinessObject, IDataAccessListener l) {
        super.save(newBusinessObject, l);
    }

    @Override
    protected void setErrorMessage() {
        // The null test comes first so replace is never called on null. Both "" and "  " become
        // the localized SALESORDER_FAILEDADD text.
        if (result.ErrorMessage != null && result.ErrorMessage.replace(" ", "").isEmpty()) {
            result.ErrorMessage = ResourceHelper.getString2(R.string.SALESORDER_FAILEDADD);
        }
    }
}
