/*
 * Fetches alert data through DataAccessObject; get delegates unchanged and carries no permission
 * annotation, unlike the inventory DAOs.
 */
package b1.mobile.dao.message;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class AlertDAO extends DataAccessObject {

	@Override
	public void get(IBusinessObject businessObject, IDataAccessListener listener) {
		super.get(businessObject, listener);
	}

}
