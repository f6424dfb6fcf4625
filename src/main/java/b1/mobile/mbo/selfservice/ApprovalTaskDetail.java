/*
 * Describes the GetApproveTaskDetail SOAP request for one approval task. The JSON reply puts the
 * record's fields in UDODetail and the employee in EmployeeDetail. IsUDO and viewmode default to Y
 * and the key name to DocEntry.
 */
package b1.mobile.mbo.selfservice;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(get="GetApproveTaskDetail")
public class ApprovalTaskDetail extends BaseBusinessObject{

	@JSON(name="UDODetail")
	public UserDefinedFields UDODetail;
	
	@SOAP(get="IsUDO")
	public String IsUDO = "Y";
	
	@SOAP(get="viewmode")
	public String ViewMode = "Y";
	
	@SOAP(get="tablekeyvalues")
	public String TableKeyValues;
	
	@SOAP(get="tablekeynames")
	public String TableKeyNames = "DocEntry";
	
	@SOAP(get="tablename")
	public String TableName;
	
	public void setTableName(String TableName)
	{
		this.TableName = "@"+TableName;
	}
	
	@JSON(name="EmployeeDetail")
	public EmployeeDetail EmployeeDetail;
	
	public static class EmployeeDetail extends BaseBusinessObject {
		@JSON(name="EmployeeCode")
		public String EmployeeCode;
		
		@JSON(name="EmployeeName")
		public String EmployeeName;
		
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
