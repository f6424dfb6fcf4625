/*
 * Saves changes to a service call by forwarding save, with its arguments unchanged, to
 * DataUpdateObject.
 */
package b1.mobile.dao.service;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class ServiceCallUpdateDAO extends DataUpdateObject {
    /**
     * Demands Full level on the change-status permission type, not the Read-level general service
     * call permission used by the read DAOs.
     */
    @Override
    @PermissionCheck(level = EPermissionLevel.Full, type = EPermissionType.PermissionForServiceCallChangeStatus)
    public void save(IBusinessObject data, IDataAccessListener callbackListener) {
        super.save(data, callbackListener);
    }
}
