/*
 * Describes the GetApproveTaskList SOAP request, whose JSON array collection fills the list of
 * approval tasks. Reads go through ApprovalListDAO.
 */
package b1.mobile.mbo.selfservice;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.message.ApprovalListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge="collection")
@SOAP(get="GetApproveTaskList")
public class ApprovalTaskList extends BaseBusinessObjectList<ApprovalTask> {
	
	/**
	 * Order codes: D for date and T for type.
	 */
	public final static String ORDER_BY_DATE = "D";
	public final static String ORDER_BY_TYPE = "T";
	
	public ArrayList<ApprovalTask> collection = null; 
	
	/**
	 * Unlike SelfServiceList, this does not create the list, so iterating before collection is
	 * filled throws NullPointerException.
	 */
	public Iterator<ApprovalTask> iterator() {
		return collection.listIterator();
	} 


	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return ApprovalListDAO.class;
	}
}
