/*
 * Fetches a single service contract by forwarding get to DataAccessObject2 with the same business
 * object and listener.
 */
package b1.mobile.dao.service;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject2;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class ServiceContractDAO extends DataAccessObject2 {
	/**
	 * Read-level PermissionCheck on the service contract permission type, the same one
	 * ServiceContractListDAO declares for list reads.
	 */
	@Override
	@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForServiceContract)
	public void get(IBusinessObject businessObject,
                    IDataAccessListener callbackListener) {
		super.get(businessObject, callbackListener);
	}
}
