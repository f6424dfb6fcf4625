/*
 * Fetches business partner contact persons through DataAccessObject; get passes straight to the
 * base class with no permission annotation.
 */
package b1.mobile.dao.businesspartner;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class BPContactPersonsDAO extends DataAccessObject {

	@Override
	public void get(IBusinessObject businessObject, IDataAccessListener listener) {
		super.get(businessObject, listener);
	}
}
