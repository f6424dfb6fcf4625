/*
 * Fetches sales quotation lists through DataAccessObject and requires read permission on sales
 * quotations.
 */
package b1.mobile.dao.salesdocument.quotataion;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class SalesQuotationListDAO extends DataAccessObject{
    /**
     * Read level is enough here, while the quotation submitter add and update DAOs demand Full on
     * the same permission type.
     */
    @PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForSalesQuotation)
    @Override
    public void get(IBusinessObject oQuery, IDataAccessListener l) {
        super.get(oQuery, l);
    }
}
