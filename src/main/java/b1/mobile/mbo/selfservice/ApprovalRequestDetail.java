/*
 * Describes the GetApproveReqDetail SOAP request for one approval request's detail and the JSON
 * reply it is filled from. The SOAP fields select the record. IsUDO and ViewMode default to Y and
 * TableKeyNames to DocEntry, so a caller keeping these defaults sets TableKeyValues, TableName and
 * UDOCode. The reply fills UDODetail with the record's fields and ApprovalDetail with one entry
 * per approver.
 */
package b1.mobile.mbo.selfservice;

import b1.mobile.android.R;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;

import app.mobile.util.ResourceHelper;

import java.util.ArrayList;

@SOAP(get="GetApproveReqDetail")
public class ApprovalRequestDetail extends BaseBusinessObject
{
	
	@JSON(name="UDODetail")
	public UserDefinedFields UDODetail;
	
	@SOAP(get="IsUDO")
	public String IsUDO = "Y";
	
	@SOAP(get="ViewMode")
	public String ViewMode = "Y";
	
	@SOAP(get="tablekeyvalues")
	public String TableKeyValues;
	
	@SOAP(get="tablekeynames")
	public String TableKeyNames = "DocEntry";
	
	@SOAP(get="tablename")
	public String TableName;
	
	@SOAP(get="UDOCode")
	public String UDOCode;
	
	@JSON(name="ApproverDetail")
	public ArrayList<ApprovalDetail> ApprovalDetail;
	
	public static class ApprovalDetail extends BaseBusinessObject {
		
		@JSON(name="Approver")
		public String Approver;
		
		@JSON(name="Result")
		public String Result;
		
		@JSON(name="Comment")
		public String Comment;
		
		/**
		 * Parses Result as an integer: above zero gives the approved text, and zero or below gives
		 * the rejected text. A non-numeric or null Result throws NumberFormatException.
		 */
		public String getResult() {
			return ResourceHelper.getString2(Integer.parseInt(Result) > 0 ? R.string.APPROVAL_APPROVED : R.string.APPROVAL_REJECTED);
		}
		
		@Override
		public Class<? extends IDataAccess> getReadDataAccessClass() {
			return DataAccessObject.class;
		}
	}
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return DataAccessObject.class;
	}
}
