/*
 * Fetches delivery lists through DataAccessObject and requires read permission on deliveries.
 */
package b1.mobile.dao.salesdocument.delivery;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class DeliveryListDAO extends DataAccessObject {
    /**
     * Only the Read-level delivery requirement sets this override apart, since the query and
     * listener go to the base get unchanged.
     */
    @PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForDelivery)
    @Override
    public void get(IBusinessObject oQuery, IDataAccessListener l) {
        super.get(oQuery, l);
    }
}
