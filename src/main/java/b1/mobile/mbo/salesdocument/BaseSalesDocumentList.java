/*
 * Carries the query parameters for a paged GetDocumentList request: document type, customer,
 * status, owner, keyword and sort options. Paging starts at index 0 with 20 rows, an empty keyword
 * and descending order.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.mbo.base.BaseBusinessObjectList;

@SOAP(get = "GetDocumentList")
@JSON(bridge = "collection")
public abstract class BaseSalesDocumentList<T extends BaseSalesDocument>
		extends BaseBusinessObjectList<T> {

	@SOAP(get = "DocType")
	public String docType;
	@SOAP(get = "CardCode")
	public String cardCode;
	@SOAP(get = "PageIndex")
	public int pageIndex = 0;
	@SOAP(get = "DocStatus")
	public String docStatus;
	@SOAP(get = "OrderBy")
	public String orderBy;
	@SOAP(get = "OrderByField")
	public String orderByField;
	@SOAP(get = "Keyword")
	public String keyword = "";
	@SOAP(get = "PageSize")
	public int pageSize = 20;
	@SOAP(get = "OwnerCode")
	public String ownerCode;
	
	/**
	 * Sets descending order as the default sort direction; orderByField stays null until a caller
	 * sets it.
	 */
	public BaseSalesDocumentList() {
		orderBy = "DESC";
	}

}
