/*
 * Reads sales employees by forwarding get, with the same business object and listener, unchanged
 * to the inherited DataAccessObject get.
 */
package b1.mobile.dao.salesemployee;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class AllSalesEmployeeDAO extends DataAccessObject {
	@Override
	public void get(IBusinessObject businessObject,
                    IDataAccessListener callbackListener) {
		super.get(businessObject, callbackListener);
	}

}
