/*
 * Fetches service contract lists by forwarding get, with its arguments unchanged, to the inherited
 * DataAccessObject get.
 */
package b1.mobile.dao.service;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class ServiceContractListDAO  extends DataAccessObject{

    /**
     * Same Read-level service contract permission as ServiceContractDAO, so list and
     * single-contract reads share one permission type.
     */
    @Override
    @PermissionCheck(level=EPermissionLevel.Read, type= EPermissionType.PermissionForServiceContract)
    public void get(IBusinessObject data, IDataAccessListener callbackListener) {
        super.get(data, callbackListener);
    }

}
