/*
 * Fetches service call lists by forwarding get, with its arguments unchanged, to the inherited
 * DataAccessObject get.
 */
package b1.mobile.dao.service;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class ServiceCallListDAO extends DataAccessObject{
    /**
     * Uses the same Read-level service call permission as ServiceCallDAO, so list and single reads
     * share one permission type.
     */
    @Override
    @PermissionCheck(level=EPermissionLevel.Read,type=EPermissionType.PermissionForServiceCall)
    public void get(IBusinessObject data, IDataAccessListener callbackListener) {
        super.get(data, callbackListener);
    }
}
