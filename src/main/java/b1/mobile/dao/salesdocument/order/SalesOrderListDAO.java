/*
 * Fetches sales order lists through DataAccessObject and requires read permission on sales orders.
 */
package b1.mobile.dao.salesdocument.order;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class SalesOrderListDAO extends DataAccessObject{
    /**
     * Read level covers listing, while adding or updating through the sales order submitter DAOs
     * needs Full on the same permission type.
     */
    @PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForSalesOrder)
    @Override
    public void get(IBusinessObject oQuery, IDataAccessListener l) {
        super.get(oQuery, l);
    }
}
