/*
 * Fetches a single service call by forwarding get to DataAccessObject2, while the list DAOs in
 * this package extend DataAccessObject.
 */
package b1.mobile.dao.service;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject2;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class ServiceCallDAO extends DataAccessObject2 {
	/**
	 * Carries a Read-level PermissionCheck on the service call permission type, the same one
	 * ServiceCallListDAO declares.
	 */
	@Override
    @PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForServiceCall)
	public void get(IBusinessObject businessObject,
                    IDataAccessListener callbackListener) {
		super.get(businessObject, callbackListener);
	}

}
