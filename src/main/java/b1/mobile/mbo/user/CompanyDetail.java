/*
 * A lazily created singleton holding company-wide details: decimal formatting, localization,
 * projects and the default sales employee. get() starts a read through SystemDataReadObject with
 * the object itself as listener. On success the object is kept as the singleton only when the
 * reported object is this same instance. The getters for the sales employee code and name turn
 * null or empty values into "".
 */
package b1.mobile.mbo.user;

import android.text.TextUtils;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.dao.user.SystemDataReadObject;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BPProject;
import b1.mobile.mbo.interfaces.IBusinessObject;

import java.util.ArrayList;

@SOAP(get="GetCompanyDetail")
public class CompanyDetail extends BaseBusinessObject implements IDataAccessListener {

	private static CompanyDetail singleton = null;
	
	public static CompanyDetail getInstance() {
		if (singleton == null) {
			singleton = new CompanyDetail();
		}
		
		return singleton;
	}
	
	@JSON(name="B1Decimal")
	public DecimalSetting mDecimalSetting;

	@JSON(name="Localization")
	public String Localization;
	
	@JSON(name="Projects")
	public ArrayList<BPProject> bpProjects = new ArrayList<BPProject>();
	
	@JSON(name="DfltSlpCode")
	public String defaultSalesEmployeeCode;
	
	@JSON(name="DfltSlpName")
	public String defaultSalesEmployeeName;
	
	public String getDefaultSalesEmployeeName() {
		// TextUtils.isEmpty covers both null and "", so this getter never returns null.
		return TextUtils.isEmpty(defaultSalesEmployeeName) ? "" : defaultSalesEmployeeName;
	}

	public void setDefaultSalesEmployeeName(String defaultSalesEmployeeName) {
		this.defaultSalesEmployeeName = defaultSalesEmployeeName;
	}

	public String getDefaultSalesEmployeeCode() {
		return TextUtils.isEmpty(defaultSalesEmployeeCode) ? "" : defaultSalesEmployeeCode;
	}

	public void setDefaultSalesEmployeeCode(String defaultSalesEmployeeCode) {
		this.defaultSalesEmployeeCode = defaultSalesEmployeeCode;
	}
	
	public ArrayList<BPProject> getBpProjects() {
		return bpProjects;
	}

	public void setBpProjects(ArrayList<BPProject> bpProjects) {
		this.bpProjects = bpProjects;
	}

	public DecimalSetting getmDecimalSetting() {
		return mDecimalSetting;
	}

	public void setmDecimalSetting(DecimalSetting mDecimalSetting) {
		this.mDecimalSetting = mDecimalSetting;
	}
	
	private CompanyDetail() {
	}
	
	/**
	 * Passes itself as the listener, so the callbacks below receive the outcome of this read.
	 */
	public void get() {
		this.get(this);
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
		// Reacts only to the load of this same instance; any other object reported to this
		// listener is ignored.
		if (businessObject == this) {
			singleton = (CompanyDetail) businessObject;
		}
	}

	@Override
	public void onDataAccessFailed(IBusinessObject businessObject, Throwable ex) {
	}

	public String getLocalization() {
		return Localization;
	}

	public void setLocalization(String localization) {
		Localization = localization;
	}
}
