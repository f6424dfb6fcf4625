/*
 * Submits changes to an existing sales order through DataUpdateObject and requires Full
 * sales-order permission on save. An error message made only of spaces is turned into a localized
 * string.
 */
package b1.mobile.dao.salesdocument.order;

import b1.mobile.android.R;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

public class SalesOrderSubmitterUpdateDAO extends DataUpdateObject {

    @PermissionCheck(level = EPermissionLevel.Full, type = EPermissionType.PermissionForSalesOrder)
    @Override
    public void save(IBusinessObject newBusinessObject, IDataAccessListener l) {
        super.save(newBusinessObject, l);
    }

    @Override
    protected void setErrorMessage() {
        // For example, "  " becomes "" after replace, so it is swapped for SALESORDER_FAILEDADD.
        // Null or "\t" stay unchanged, since only space characters are removed.
        if(result.ErrorMessage != null && result.ErrorMessage.replace(" ", "").isEmpty()){
            result.ErrorMessage = ResourceHelper.getString2(R.string.SALESORDER_FAILEDADD);
        }
    }
}
