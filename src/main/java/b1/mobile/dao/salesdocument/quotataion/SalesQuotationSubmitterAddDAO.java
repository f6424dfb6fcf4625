/*
 * Submits a new sales quotation through DataAddObject and mirrors SalesOrderSubmitterAddDAO, but
 * is checked against the sales-quotation permission type. It uses a SalesDocumentSubmitterResult
 * as the result object and fills a blank error message with the localized SALESORDER_FAILEDADD
 * string.
 */
package b1.mobile.dao.salesdocument.quotataion;

import b1.mobile.android.R;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.SalesDocumentSubmitterResult;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

public class SalesQuotationSubmitterAddDAO extends DataAddObject {
    @Override
    protected void initResult() {
        result = new SalesDocumentSubmitterResult();
    }

    @PermissionCheck(level = EPermissionLevel.Full, type = EPermissionType.PermissionForSalesQuotation)
    @Override
    public void save(IBusinessObject newBusinessObject, IDataAccessListener l) {
        super.save(newBusinessObject, l);
    }

    @Override
    protected void setErrorMessage() {
        // A message of only spaces, such as "   ", is empty after replace and gets swapped out. A
        // null message short-circuits the test, so replace never runs on it.
        if (result.ErrorMessage != null && result.ErrorMessage.replace(" ", "").isEmpty()) {
            result.ErrorMessage = ResourceHelper.getString2(R.string.SALESORDER_FAILEDADD);
        }
    }
}
