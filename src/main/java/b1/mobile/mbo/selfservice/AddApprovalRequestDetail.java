/*
 * Describes an AddUDO SOAP add request that stores a user-defined object record identified by
 * UDOCode and UDOName, with Params carrying the field values. Its read access class is
 * DataAddObject.
 */
package b1.mobile.mbo.selfservice;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedObjects;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(add="AddUDO")
public class AddApprovalRequestDetail extends BaseBusinessObject
{
	@SOAP(add="UDOCode")
	public String UDOCode;
	
	@SOAP(add="UDOName")
	public String UDOName;
	
	@SOAP(name="Params")
	public Params Params;
	
	public final static String APPROVAL_CHANGE_TAG = "approval-changes";
	
	public static class Params extends BaseBusinessObject
	{
		
		@SOAP(name="NO_SERIALIZE")
		public UserDefinedObjects udo;
		
		/**
		 * Wraps the given fields in a new UserDefinedObjects whose objectCode is the table name.
		 * The udo field is tagged NO_SERIALIZE.
		 */
		public Params(UserDefinedFields udf, String TableName)
		{
			udo = new UserDefinedObjects();
			udo.udf = udf;
			udo.objectCode = TableName;
		}

		@Override
		public Class<? extends IDataAccess> getReadDataAccessClass() {
			return null;
		}
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return DataAddObject.class;
	}
	
	
}
