/*
 * Fetches user lists by forwarding get, with its arguments unchanged, to DataAccessObject, adding
 * no permission check or processing.
 */
package b1.mobile.dao.userlist;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class UserListDAO extends DataAccessObject {
	@Override
	public void get(IBusinessObject businessObject,
                    IDataAccessListener callbackListener) {
		super.get(businessObject, callbackListener);
	}

}
