/*
 * Builds a GetSolutionLst request for one service call, identified by serviceCallID. Returned
 * solutions fill collection through the JSON bridge, and reads go through SolutionListDAO.
 */
package b1.mobile.mbo.service;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.service.SolutionListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get="GetSolutionLst")
public class SolutionList extends BaseBusinessObjectList<Solution>{

	@SOAP(get = "ServiceCallID")
	public String serviceCallID;
	
	public ArrayList<Solution> collection = null;
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return SolutionListDAO.class;
	}
	@Override
	public Iterator<Solution> iterator() {
		
		// A ListIterator is an Iterator; it starts at the first solution in collection.
		return collection.listIterator();
	}

}
