/*
 * Describes the GetUDOListByKey SOAP request for the approval requests of one user-defined object,
 * named by UDOName and UDOTableName. The JSON array udos is filled from the reply.
 */
package b1.mobile.mbo.selfservice;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge="udos")
@SOAP(get="GetUDOListByKey")
public class ApprovalRequestList extends BaseBusinessObjectList<ApprovalRequest>{
	
	public ArrayList<ApprovalRequest> udos = null;
	
	@SOAP(get="UDOName")
	public String UDOName;
	
	@SOAP(get="UDOTableName")
	public String UDOTableName;
	
	/**
	 * Iterates udos directly, so calling it before udos is filled throws NullPointerException.
	 */
	public Iterator<ApprovalRequest> iterator() {
		return udos.listIterator();
	} 


	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return DataAccessObject.class;
	}
}
