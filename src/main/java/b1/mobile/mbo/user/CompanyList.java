/*
 * A singleton that loads the company database names through SystemDataReadObject and caches them
 * in PreferenceStore under a key tied to the current server address. get() starts the read with
 * itself as listener. On success, saveCompanyList joins companyList into one string with the
 * separator "#&_&#". getCompanyList reads and splits that stored string rather than the
 * companyList field, so it returns the last list saved for the current server.
 */
package b1.mobile.mbo.user;

import android.text.TextUtils;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.dao.user.SystemDataReadObject;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.ServerSettings;
import app.mobile.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JSON(bridge="companyList")
@SOAP(get="GetCompanyList")
public class CompanyList extends BaseBusinessObject implements IDataAccessListener {

	private static CompanyList singleton = null;
	
	public static CompanyList getInstance() {
		if (singleton == null) {
			singleton = new CompanyList();
		}
		
		return singleton;
	}
	
	public ArrayList<String> companyList = null;
	
	private CompanyList() {
	}
	
	private String getCompanyListSpKey() {
		// For a server address "host1" the key is "host1#CompanyList", so each server address
		// keeps its own cached list.
		return String.format("%s#%s", ServerSettings.getInstance().getServerAddress(), "CompanyList"); 
	}

	private void saveCompanyList(){
		// If nothing has been loaded, the stored value is left unchanged.
		if (companyList == null) {
			return;
		}
		
		PreferenceStore.getInstance().setString(getCompanyListSpKey(), TextUtils.join("#&_&#", companyList));
	}
	
	public void get() {
		this.get(this);
	}
	
	public List<String> getCompanyList(){
		String companyListValue = PreferenceStore.getInstance().getString(getCompanyListSpKey());
		// A missing or empty value gives a new empty list. Otherwise "A#&_&#B" splits into [A, B],
		// and trailing empty parts are dropped by split. The result is copied into an ArrayList so
		// callers can modify it, which the fixed-size Arrays.asList view would not allow.
		if (TextUtils.isEmpty(companyListValue)) {
			return new ArrayList<String>();
		}
		
		return new ArrayList<String>(Arrays.asList(companyListValue.split("#&_&#")));
	}
	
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
			saveCompanyList();
		}
	}
	
	@Override
	public void onDataAccessFailed(IBusinessObject businessObject, Throwable ex) {
		
	}
}
