/*
 * Callbacks around one data access: pre and post hooks bracketing a success or failure report.
 */
package b1.mobile.dao.interfaces;

import b1.mobile.mbo.interfaces.IBusinessObject;

public interface IDataAccessListener {
	void onPreDataAccess();

	void onDataAccessSuccess(IBusinessObject businessObject);

	void onDataAccessFailed(IBusinessObject businessObject, Throwable error);

	void onPostDataAccess();

}
