/*
 * The credential payload for the SOAP "Connect" call, plus the result fields filled after
 * connecting (hana, versions, DBInstance). getConnectInstance copies the user name, phone number,
 * device id and company database from ServerSettings into the object it is given.
 * getAuthenticationCredential fills the shared _instance and adds the password.
 * getAuthenticationCredential2 fills the shared Connect2 instance without a password. Because both
 * are static shared objects, every call overwrites the values left by the previous caller.
 */
package b1.mobile.mbo.user;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ServerSettings;

@SOAP(get="Connect")
public class Connect extends BaseBusinessObject {
	
	public static final String CONNECTRESULT 		= "ConnectResult"; 	
	public static final String COMPANYRESULT 		= "CompanyResult"; 	
	public static final String CONFIGRESULT 		= "ConfigResult"; 
	public static final String HANAINFO 			= "HANAInfo"; 
	public static final String DBINSTANCE 			= "DBInstance"; 
	public static final String COMPATIBLEVERSION 	= "CompatibleVersion"; 
	
	static Connect _instance = new Connect();
	/**
	 * This is a separate object from Connect2._instance, so Connect2.getInstance returns a
	 * different object than the one getAuthenticationCredential2 fills.
	 */
	static Connect2 _instance2 = new Connect2();
	
	@SOAP(get="companyDB")
	String companyDB;
	
	@SOAP(get="password")
	String password;

	@SOAP(get="userName")
	String userName;
	
	@SOAP(get="phoneNum")
	String phoneNum;
	
	@SOAP(get="deviceIMEI")
	String deviceIMEI;
	
	public String localization;
	
	public static Connect getInstance() {
		return _instance;
	}
	
	protected Connect() {
	}
	
	public static Connect getConnectInstance(Connect connect, String deviceIMEI) {
		ServerSettings settings = ServerSettings.getInstance();
		connect.userName = settings.getUserName();
		connect.phoneNum = settings.getPhoneNumber();
		// A null device id falls back to the one stored in ServerSettings.
		if(deviceIMEI==null){
			connect.deviceIMEI = settings.getDeviceId();
		}else{
			connect.deviceIMEI = deviceIMEI;
		}
		connect.companyDB = settings.getCompanyDb();
		return connect;
	}
	
	public static Connect getAuthenticationCredential(String password, String deviceIMEI) {
		Connect connect = getConnectInstance(_instance, deviceIMEI);
		connect.password = password;
		return connect;
	}
	
	public static Connect2 getAuthenticationCredential2(String deviceIMEI) {
		// The cast holds because getConnectInstance returns the same object it is given, here a
		// Connect2.
		Connect2 connect = (Connect2) getConnectInstance(_instance2, deviceIMEI);
		return connect;
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}
	
	public HANAInfo hana = new HANAInfo();

	public int backendVersion;
	public int compatibleVersion;
	public String DBInstance;
}
