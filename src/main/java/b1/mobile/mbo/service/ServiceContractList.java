/*
 * Builds a GetServiceCtrctLstJSON request from the keyword, customer code, paging and ordering
 * parameters. Returned contracts fill collection through the JSON bridge, and reads go through
 * ServiceContractListDAO.
 */
package b1.mobile.mbo.service;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.service.ServiceContractListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge="collection")
@SOAP(get="GetServiceCtrctLstJSON")
public class ServiceContractList extends BaseBusinessObjectList<ServiceContract> {
	
	@SOAP(get="Keyword")
	public String keyword = "";
	
	@SOAP(get="CardCode")
	public String cardCode;
	
	/**
	 * Defaults are page index 0, 20 contracts per page, an empty order field and descending order.
	 */
	@SOAP(get="PageIndex")
	public int pageIndex = 0;
	
	@SOAP(get="PageSize")
	public int pageSize = 20;
	
	@SOAP(get="OrderByField")
	public String orderByField = "";
	
	@SOAP(get="OrderBy")
	public String orderBy = "DESC";
	
	/**
	 * Package-private, unlike the public collection fields of the other lists; the JSON bridge
	 * still names it as the result holder.
	 */
	ArrayList<ServiceContract> collection;
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return ServiceContractListDAO.class;
	}

	@Override
	public Iterator<ServiceContract> iterator() {
		return collection.iterator();
	}
	
}
