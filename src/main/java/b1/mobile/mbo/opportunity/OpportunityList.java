/*
 * Holds the parameters of a paged document-list request for opportunities, each tied to a SOAP get
 * name, and receives the results in collection through OpportunityListDAO. The defaults ask for
 * page 0 of 20 rows in descending order, with an empty keyword and document type 0.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.opportunity.OpportunityListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get = "GetDocumentList")
public class OpportunityList extends BaseBusinessObjectList<Opportunity>
{

 
    @SOAP(get = "CardCode")
    public String cardCode;

    @SOAP(get = "DocType")
    public String docType;

    @SOAP(get = "DocStatus")
    public String docStatus;

    @SOAP(get = "PageIndex")
    public int pageIndex = 0;

    @SOAP(get = "Keyword")
    public String keyword = "";

    @SOAP(get = "PageSize")
    public int pageSize = 20;

    @SOAP(get = "OwnerCode")
    public String ownerCode;

    @SOAP(get = "OrderBy")
    public String orderBy = "DESC";

    @SOAP(get = "OrderByField")
    public String orderByField;

    public OpportunityList(){
        docType = "0";
    }

    /**
     * Stays null until a load fills it, and iterator calls listIterator on it directly, so iterate
     * only after a load.
     */
    public ArrayList<Opportunity> collection = null;

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass()
    {
    	return OpportunityListDAO.class;
    }

    @Override
    public Iterator<Opportunity> iterator() {
        return collection.listIterator();
    }
}
