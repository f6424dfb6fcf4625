/*
 * Single shared list of price list groups that loads itself through GetPriceList and serves that
 * list as a DataProvider. loadData stores the caller's listener and calls get with this object as
 * its listener. Success for this object sets isDataLoaded and is forwarded; failure is forwarded
 * unchanged.
 */
package b1.mobile.mbo.pricelist;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.dao.pricelist.PriceListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.interfaces.IBusinessObject;

import java.util.ArrayList;
import java.util.Iterator;

import callbacks.DataProvider;

@JSON(bridge = "collection")
@SOAP(get = "GetPriceList")
public class PriceListGroupList extends BaseBusinessObjectList<PriceListGroup>
		implements DataProvider, IDataAccessListener {

	/**
	 * Created eagerly; with the private constructor, every caller shares one collection and one
	 * loaded flag.
	 */
	private static PriceListGroupList instance = new PriceListGroupList();

	// data members
	public ArrayList<PriceListGroup> collection = null;

	/**
	 * Only the listener from the latest loadData call gets callbacks; it is null until then.
	 */
	private IDataAccessListener listener = null;
	private boolean isDataLoaded = false;

	// methods
	private PriceListGroupList() {
	}

	public static PriceListGroupList getInstance() {
		return instance;
	}

	@Override
	public Iterator<PriceListGroup> iterator() {
		return collection.listIterator();
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return PriceListDAO.class;
	}

	@Override
	public Object getData() {
		return collection;
	}

	@Override
	public boolean isDataLoaded() {
		return isDataLoaded;
	}

	@Override
	public void loadData(IDataAccessListener listener) {
		this.listener = listener;
		get(this);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject data) {
		// Success reported for any other object is ignored; once set, isDataLoaded is not reset
		// here.
		if (data == this) {
			isDataLoaded = true;
			listener.onDataAccessSuccess(this);
		}
	}

	@Override
	public void onDataAccessFailed(IBusinessObject data, Throwable e) {
		// Forwards every failure without checking which object failed, so loadData must have set a
		// listener first.
		listener.onDataAccessFailed(data, e);
	}

	@Override
	public void onPreDataAccess() {

	}

	@Override
	public void onPostDataAccess() {

	}

}
