/*
 * Describes the HANA connection (support flags, protocol defaulting to "https", address, port)
 * plus the availability and verification flags, which change only through their setters. ping
 * starts a read through AnalyticPingDAO via the overridden get.
 */
package b1.mobile.mbo.user;

import b1.mobile.dao.AnalyticPingDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObject;

public class HANAInfo extends BaseBusinessObject {
	public boolean isSupported = false;
	public boolean isSupportXSE = false;
	public String protocol = "https";
	public String address = "";
	public String port = "";
	private boolean mAvailable = false;
	private boolean hanaSupportedCRVerify;
	
	@Override
	public void get(IDataAccessListener listener) {
		// detachDataAccess runs straight after the read is started, on every get, including those
		// made through ping.
		super.get(listener);
		this.detachDataAccess();
	}
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return AnalyticPingDAO.class;
	}
	
	public void ping(IDataAccessListener listener){
		this.get(listener);
	}

	public  boolean isAvailable() {
		return mAvailable;
	}

	public  void setAvailable(boolean mAvailable) {
		this.mAvailable = mAvailable;
	}

    public boolean isHanaSupportedCRVerify() {
		return hanaSupportedCRVerify;
	}

    public void setHanaSupportedCRVerify(boolean hanaSupportedCRVerify) {
		this.hanaSupportedCRVerify = hanaSupportedCRVerify;
	}
}
