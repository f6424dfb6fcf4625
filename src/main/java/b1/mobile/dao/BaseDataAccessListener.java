/*
 * Gives an empty body to each of the four data access callbacks, so a listener can extend it and
 * override only the events it needs.
 */
package b1.mobile.dao;

import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class BaseDataAccessListener implements IDataAccessListener {

	@Override
	public void onPreDataAccess() {
	}

	@Override
	public void onPostDataAccess() {
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject item) {
	}

	@Override
	public void onDataAccessFailed(IBusinessObject item, Throwable exception) {
	}
}
