/*
 * Builds a GetServiceCallList request. The keyword, contract, customer, owner, internal serial and
 * status filters, along with the paging and ordering fields, become SOAP get parameters. Results
 * land in collection through the JSON bridge, and reads go through ServiceCallListDAO.
 */
package b1.mobile.mbo.service;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.service.ServiceCallListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get="GetServiceCallList")
public class ServiceCallList extends BaseBusinessObjectList<ServiceCall> {

	@SOAP(get="Keyword")
	public String keyword = "";
	
	@SOAP(get="ContractID")
	public String contractID;
	
	@SOAP(get="CardCode")
	public String cardCode;
	
	@SOAP(get="OwnerCode")
	public String ownerCode;
	
	@SOAP(get="internalSN")
	public String internalSN;
	
	@SOAP(get="FilterStatus")
	public String status;
	
	/**
	 * Paging starts at index 0 with 20 calls per page; orderBy defaults to "DESC".
	 */
	@SOAP(get="PageIndex")
	public int pageIndex = 0;

	@SOAP(get="PageSize")
	public int pageSize = 20;
	
	/**
	 * Initialized empty, so iterating before any load yields no calls.
	 */
	public ArrayList<ServiceCall> collection = new ArrayList<ServiceCall>();
	
	@SOAP(get="OrderByField")
	public String orderByField;
	
	@SOAP(get="OrderBy")
	public String orderBy = "DESC"; 
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return ServiceCallListDAO.class;
	}

	@Override
	public Iterator<ServiceCall> iterator() {
		return collection.iterator();
	}

}
