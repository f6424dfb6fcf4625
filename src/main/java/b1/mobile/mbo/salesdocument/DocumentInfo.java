/*
 * Header record that BaseSalesDocument builds for previews and submissions. createDocumentInfo
 * fills only the key, customer, discount, total and currency fields. getSubmitter fills the dates,
 * contact, sales person, reference, project, series and comments.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 *  Document class for retrieve and display.
 *   
 */

public class DocumentInfo extends BaseBusinessObject 
{

	@SOAP(get = "DocEntry")
	public String DocEntry;
	
	@SOAP(get = "CardCode")
	public String CardCode;
	
	@SOAP(get = "ContactPerson")
	public String ContactPerson;
	
	/**
	 * Has no SOAP mapping, unlike the other header fields.
	 */
	public String DocType;
	
	@SOAP(get = "DiscountPercent")
	public String DiscountPercent;
	
	@SOAP(get = "Currency")
	public String Currency;
	
	@SOAP(get = "DocCurrency")
	public String DocCurrency;
	
	@SOAP(get = "DocDate")
    public String DocDate;

	@SOAP(get = "DocDueDate")
    public String DocDueDate;

	@SOAP(get = "TaxDate")
    public String TaxDate;
	
	@SOAP(get = "SalesPersonCode")
	public String SalesPersonCode;
	
	@SOAP(get = "DocTotal")
	public String DocTotal;
	
	/**
	 * These two fields map under add and update names instead of a get name like the other fields.
	 */
	@SOAP(add = "Project", update = "Project")
	public String BPProject;
	
	@SOAP(add = "NumAtCard", update = "NumAtCard")
	public String CustomerRefNo;
	
	@SOAP(get = "Series")
	public String Series;
	
	/**
	 * Set together with CopyToType and CopyFromDocEntry when a copy-from document is built, with
	 * DocEntry left empty in that case.
	 */
	@SOAP(get = "CopyFromType")
	public String CopyFromType;
	
	@SOAP(get = "CopyToType")
	public String CopyToType;
	
	@SOAP(get = "CopyFromDocEntry")
	public String CopyFromDocEntry;
	
	@SOAP(get = "Comments")
	public String Comments;

	@SOAP(get = "TotalDiscount")
	public String TotalDiscount;
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}

}
