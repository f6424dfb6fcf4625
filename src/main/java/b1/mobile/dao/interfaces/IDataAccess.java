/*
 * Declares get and save, each reporting to an IDataAccessListener, plus cancel, for data access
 * objects.
 */
package b1.mobile.dao.interfaces;

import b1.mobile.mbo.interfaces.IBusinessObject;

public interface IDataAccess {
	void get(IBusinessObject businessObject, IDataAccessListener listener);

	void save(IBusinessObject businessObject, IDataAccessListener listener);

	void cancel();
}
