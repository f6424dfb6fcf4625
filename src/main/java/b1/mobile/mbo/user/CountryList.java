/*
 * An eagerly created singleton that loads all countries through SystemDataReadObject and serves
 * them as a DataProvider. loadData stores the caller's listener and then starts the read with this
 * object as the callback. Success on this instance sets the loaded flag and is forwarded, while
 * failures are forwarded directly. getData returns collection, which is null until a load fills
 * it.
 */
package b1.mobile.mbo.user;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.dao.user.SystemDataReadObject;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Country;
import b1.mobile.mbo.interfaces.IBusinessObject;

import java.util.ArrayList;

import callbacks.DataProvider;

@JSON(bridge="collection")
@SOAP(get="GetAllCountry")
public class CountryList extends BaseBusinessObject implements IDataAccessListener, DataProvider {
	private static CountryList instance = new CountryList();
	
	public static CountryList getInstance() {
		return instance;
	}
	
	public ArrayList<Country> collection = null;
	
	/**
	 * Only one listener is kept, so calling loadData again before the first read ends replaces it,
	 * and only the latest caller is notified.
	 */
	private IDataAccessListener listener = null;
	private boolean isDataLoaded = false;
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return SystemDataReadObject.class;
	}

	@Override
	public void onPostDataAccess() {
	}

	@Override
	public void onPreDataAccess() {
	}

	@Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        if (businessObject == this) {
            isDataLoaded = true;
            listener.onDataAccessSuccess(businessObject);
        }
	}
	
	@Override
	public void onDataAccessFailed(IBusinessObject businessObject, Throwable ex) {
		// Unlike success, a failure is forwarded without checking which object failed, and
		// loadData must have set the listener first.
		listener.onDataAccessFailed(businessObject, ex);
	}
	
	@Override
	public boolean isDataLoaded() {
		return isDataLoaded;
	}

	@Override
	public void loadData(IDataAccessListener listener) {
		this.listener = listener;
		
		this.get(this);
	}

	@Override
	public Object getData() {
		return collection;
	}
}
