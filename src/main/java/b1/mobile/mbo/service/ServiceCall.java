/*
 * Models a service call that is read with GetServiceCall, updated with UpdateServiceCall and keyed
 * by callID in table OSCL, together with its activities, solutions and user-defined fields. The
 * status checks first pick one effective status: statusID when it is non-empty, otherwise status.
 * They then compare that value with the three numeric status codes. isMyServiceCall compares
 * userCode with the user name held by the ServerSettings singleton. setUserDefinedFields filters
 * the incoming fields by preference before it stores them.
 */
package b1.mobile.mbo.service;

import b1.mobile.android.R;
import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.service.ServiceCallDAO;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ServerSettings;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;

@DATABASE(table = "OSCL", keys={"callID"})
@SOAP(get="GetServiceCall",update="UpdateServiceCall")
public class ServiceCall extends BaseBusinessObject {

	@JSON(name = "Subject")
	public String subject;

	// callID is both the get parameter and, under the same name, a SOAP field.
	@SOAP(get="callID",name="callID")
	@JSON(name = "callID")
	public String callID;

	@SOAP(name = "ServiceCallID")
	public String serviceCallID;
	
	@JSON(name = "CreateDate")
	public String createDate;

	@JSON(name = "CreationDate")
	public String creationDate;

	@JSON(name = "ClosingDate")
	public String closingDate;

	@JSON(name = "DocNum")
	public String docNum;

	@JSON(name = "CustomerCode")
	public String customerCode;

	@JSON(name = "CustomerName")
	public String customerName;
	
	@JSON(name = "ItemCode")
	public String itemCode;
	
	@JSON(name = "ItemDescription")
	public String itemDescription;
	
	@JSON(name = "ManufacturerSerialNum")
	public String manufacturerSerialNum;
	
	@JSON(name = "InternalSerialNum")
	public String internalSerialNum;
	
	@JSON(name = "CloseDate")
	public String closeDate;

	@JSON(name = "Resolution")
	public String resolution;

	// status carries both a SOAP and a JSON name. statusID has only a JSON name, but when it is
	// non-empty it takes precedence in every status check below.
	@SOAP(name = "Status")
	@JSON(name = "Status")
	public String status;

	@JSON(name = "StatusID")
	public String statusID;
	
	@JSON(name = "statusName")
	public String statusName;
	
	@JSON(name = "Priority")
	public String priority;
	
	@JSON(name = "ContactName")
	public String contactName;

	@JSON(name = "Queue")
	public String queue;

	@JSON(name = "HandledBy")
	public String handledBy;
	
	@JSON(name = "isQueue")
	public String isQueue;
	
	@JSON(name = "User")
	public String user;
	
	@JSON(name = "UserCode")
	public String userCode ;
	
	@SOAP(name = "udf")
	public UserDefinedFields userDefinedFields;
	
	@JSON(name = "Activities")
	public ArrayList<Activity> activities;
	
	@JSON(name = "Solutions")
	public ArrayList<ServiceCall_Solutions> solutions;

	@JSON(name = "DIStatus")
	public String dIStatus;
	
	@JSON(name = "ContractID")
	public String contractID;
	
	// Public constant that names the broadcast for service call changes.
	public static final String BROADCAST_CHANGE_TAG = "servicecall_changes";
		
	// Codes compared with the effective status: "-1" closed, "-2" pending, "-3" open.
	public static final String SERVICECALL_STATUS_CLOSED = "-1";
	public static final String SERVICECALL_STATUS_PENDING = "-2";
	public static final String SERVICECALL_STATUS_OPEN = "-3";
	
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return ServiceCallDAO.class;
	}

	public boolean hasSolutionList() {
		// Returns true only for a non-null, non-empty list, so an empty solutions list counts as
		// having none.
		if (solutions != null && solutions.size() > 0)
			return true;
		return false;

	}

	public boolean hasSolutionOrResolution() {
		// Either one solution row or non-empty resolution text is enough; for example, no
		// solutions with resolution "Replaced fan" gives true.
		if (hasSolutionList() || (resolution != null && resolution.length() > 0))
			return true;
		return false;
	}

	public boolean hasHandledByPerson() {
		if (handledBy != null && handledBy.length() > 0)
			return true;
		return false;
	}

	public boolean isMyServiceCall() {
		ServerSettings settings = ServerSettings.getInstance();
		// Exact, case-sensitive match with the ServerSettings user name; a null userCode gives
		// false.
		if (userCode != null && userCode.equals(settings.getUserName()))
			return true;
		return false;
	}
	
	/**
	 * Status_id -3
	 */
	public boolean isOpen()
	{
		String curStatus = status;
		// statusID wins when it is non-empty: statusID "-3" with status "-1" counts as open, while
		// an empty statusID leaves the status field to decide.
		if (this.statusID != null&&statusID.length()>0)
			curStatus = statusID;
		
		if(curStatus.equals(SERVICECALL_STATUS_OPEN))
			return true;
		
		return false;
	}
	
	/**
	 * status_id -2
	 */
	public boolean isPending()
	{
		String curStatus = status;
		if (this.statusID != null&&statusID.length()>0)
			curStatus = statusID;
		if(curStatus.equals(SERVICECALL_STATUS_PENDING))
			return true;
		return false;
	}
		
	
	/**
	 * Status_id -1
	 */
	public boolean isClosed()
	{
		String curStatus = status;
		if (this.statusID != null&&statusID.length()>0)
			curStatus = statusID;
		
		if(curStatus.equals(SERVICECALL_STATUS_CLOSED))
			return true;
		
		return false;
	}
	
	public String getStatusLocalized()
	{
		int loc = R.string.SERVICE_CALL_STATUS_OPEN;
		
		String curStatus = status;
		if (this.statusID != null&&statusID.length()>0)
			curStatus = statusID;
		
		// The initial Open value is always overwritten here. Any effective status other than "-1"
		// or "-2" falls to the Open label, so an unknown code such as "5" shows as open.
		if(curStatus.equals(SERVICECALL_STATUS_CLOSED))
			loc = R.string.SERVICE_CALL_STATUS_CLOSED;
		else if(curStatus.equals(SERVICECALL_STATUS_PENDING))
			loc = R.string.SERVICE_CALL_STATUS_PENDING;
		
		else
			loc = R.string.SERVICE_CALL_STATUS_OPEN;
		return ResourceHelper.getString(loc);
		
	}
	
	@Override
	public void setUserDefinedFields(UserDefinedFields udf)
	{
		// The udf object is filtered in place and then held by reference, so the caller's object
		// and this field are the same instance.
		udf.filterUDFByPreference();
		userDefinedFields = udf;
	}
}
