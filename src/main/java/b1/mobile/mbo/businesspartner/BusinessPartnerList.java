/*
 * Holds one page of business partners found by a keyword search, read through
 * BusinessPartnerListDAO. The SOAP-marked fields name the request values, and the class-level JSON
 * bridge names bpCollection as the field the results land in. The page size is fixed at 20 because
 * the field is final.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.businesspartner.BusinessPartnerListDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Business partner list target class.
 */
@JSON(bridge = "bpCollection")
@SOAP(get = "GetBPListJSON")
public class BusinessPartnerList extends BaseBusinessObjectList<BusinessPartner> {
	@SOAP(get = "Keyword")
	public String keyword = "";

	@SOAP(get = "PageIndex")
	public int pageIndex = 0;

	@SOAP(get = "PageSize")
	public final int pageSize = 20;

	@SOAP(get = "isMy")
	public String fromMy = "N";

	@SOAP(get = "sql")
	public String filterSymbol = "";

	public ArrayList<BusinessPartner> bpCollection = null;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return BusinessPartnerListDAO.class;
	}

	@Override
	public Iterator<BusinessPartner> iterator() {
		// bpCollection starts null, so iterating before a read has filled it throws a
		// NullPointerException.
		return bpCollection.listIterator();
	}
}
