/*
 * Fetches solution lists by forwarding get unchanged to DataAccessObject, with no PermissionCheck
 * annotation.
 */
package b1.mobile.dao.service;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class SolutionListDAO extends DataAccessObject {
	@Override
	public void get(IBusinessObject data, IDataAccessListener listener) {
		super.get(data, listener);
	}
}
