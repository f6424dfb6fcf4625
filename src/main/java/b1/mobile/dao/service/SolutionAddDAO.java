/*
 * Adds a solution record by forwarding save unchanged to DataAddObject; unlike the service call
 * DAOs, it declares no PermissionCheck.
 */
package b1.mobile.dao.service;

import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class SolutionAddDAO extends DataAddObject {
	@Override
	public void save(IBusinessObject businessObject,
                     IDataAccessListener callbackListener) {
		super.save(businessObject, callbackListener);
	}
}
