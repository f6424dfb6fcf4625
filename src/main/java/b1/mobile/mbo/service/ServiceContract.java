/*
 * Models a service contract read with GetServiceCtrct and keyed by ContractID in table OCTR.
 * isExpired derives expiry from the "Expried" JSON flag. getServiceTypeLocalized maps the service
 * type to a localized label for Warranty and Regular. User-defined fields are filtered by
 * preference before they are stored.
 */
package b1.mobile.mbo.service;

import b1.mobile.android.R;
import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.service.ServiceContractDAO;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceHelper;

@DATABASE(table="OCTR",keys={"ContractID"})
@SOAP(get="GetServiceCtrct")
public class ServiceContract extends BaseBusinessObject
{
	@JSON(name="DIStatus")
	public String dIStatus;
	
	@SOAP(get="ContractID")
	@JSON(name="ContractID")
	public String ContractID;
	
	@JSON(name="Name")
	public String name;
	
	@JSON(name="CustomerCode")
	public String customerCode;
	
	@JSON(name="CustomerName")
	public String customerName;
	
	@JSON(name="ContactCode")
	public String contactCode;
	
	@JSON(name="StartDate")
	public String startDate;
	
	@JSON(name="EndDate")
	public String endDate;
	
	@JSON(name="ServiceType")
	public String serviceType;
	
	// The JSON key "Expried" is used as given, and isExpired treats only the value "1" as expired.
	@JSON(name="Expried")
	public String expired;
	
	@JSON(name="ResponseTime")
	public String responseTime;
	
	@JSON(name="ResolutionTime")
	public String resolutionTime;
	
	@JSON(name="CstmrCode")
	public String cstmrCode;
	
	@JSON(name="CstmrName")
	public String cstmrName;
	
	@JSON(name="ServiceCall")
	public String serviceCall;
	
	@SOAP(name="udf")
	public UserDefinedFields userDefinedFields;
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass()
	{
		return ServiceContractDAO.class;
	}
	
	public boolean isExpired()
	{
		// Any other value, such as "0" or "Y", counts as not expired.
		return this.expired.equals("1") ?true : false;
	}
	
	
	public String getServiceTypeLocalized()
	{		
		// A null type gives an empty string instead of a label.
		if(serviceType == null){
			return "";
		}
		
		int loc = R.string.SC_WARRANTY;
		// Only "Warranty" and "Regular" map to string resources; other text, such as "Extended",
		// is returned unchanged.
		if (this.serviceType.equals("Warranty"))
			loc = R.string.SC_WARRANTY;
		else if (this.serviceType.equals("Regular"))
			loc = R.string.SC_REGULAR;
		else
			return this.serviceType;
		
		return ResourceHelper.getString(loc);
	}
	
	@Override
	public void setUserDefinedFields(UserDefinedFields udf)
	{
		// As in ServiceCall, the udf object is filtered in place and then kept by reference.
		udf.filterUDFByPreference();
		userDefinedFields = udf;
	}
}
