/*
 * Reads system data by forwarding get to DataAccessObject, while save is overridden with an empty
 * body.
 */
package b1.mobile.dao.user;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class SystemDataReadObject extends DataAccessObject {

	@Override
	public void get(IBusinessObject businessObject,
                    IDataAccessListener callbackListener) {
		super.get(businessObject, callbackListener);
	}
	
	/**
	 * Replaces the inherited save, does nothing, and never calls the listener.
	 */
	@Override
	public void save(IBusinessObject businessObject,
                     IDataAccessListener callbackListener) {
	}
}
