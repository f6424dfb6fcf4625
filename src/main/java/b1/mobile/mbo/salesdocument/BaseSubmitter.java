/*
 * Request payload that BaseSalesDocument.getSubmitter fills with the header, lines, addresses,
 * UDFs and either a Branch or business-place entries. Copy-from markers go beside the docEntry,
 * and approval remarks can be added through the Editable setter.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.annotation.Editable;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Address;

import java.util.ArrayList;

public class BaseSubmitter extends BaseBusinessObject 
{
	@SOAP(name = "docEntry")
	public String DocEntry;
	
	@SOAP(name = "Branch")
	public String Branch;
	
	@SOAP(get = "CopyFromType")
	public String CopyFromType;
	
	@SOAP(get = "CopyToType")
	public String CopyToType;
	
	@SOAP(get = "CopyFromDocEntry")
	public String CopyFromDocEntry;
	
	@SOAP(name = "Documents")
	public DocumentInfo documentInfo;
	
	@SOAP(name = "DocumentLines")
	public ArrayList<DocumentLine> documentLines;
	
	@SOAP(name = "BillToAddress")
    public Address billToAddress;
    
    @SOAP(name = "ShipToAddress")
    public Address shipToAddress;
    
    @SOAP(name = "udf")
    public UserDefinedFields userDefinedFields;
    
    @SOAP(name = "More")
    public ArrayList<BusinessPlaceWrapper> BusinessPlaces;
    
    @Editable(setter = "setApprovalRemarks")
    @SOAP(name = "Document_ApprovalRequests")
    public ArrayList<ApprovalRemarks> Document_ApprovalRequests;
	
	/**
	 * Starts with an empty header, an empty line list and an empty business-place list, so
	 * AddBusinessPlace can append without a null check.
	 */
	public BaseSubmitter()
	{
		super();
		documentInfo = new DocumentInfo();
		documentLines = new ArrayList<DocumentLine>();
		BusinessPlaces = new ArrayList<BusinessPlaceWrapper>();
	}
	
	/**
	 * Each call adds one entry, even when the same branch and tag were already added.
	 */
	public void AddBusinessPlace(String branchID, String tag) {
		BusinessPlaceWrapper location = new BusinessPlaceWrapper();
		location.BusinessPlace = branchID;
		location.tag = tag;
		BusinessPlaces.add(location);
	}
	
	/**
	 * The annotation on BusinessPlace names getTag, which returns the tag stored with each entry.
	 */
	@SOAP(name = "NO_SERIALIZE")
	private static class BusinessPlaceWrapper extends BaseBusinessObject {
		@SOAP(name_dynamic = "getTag")
		public String BusinessPlace;
		
		public String tag;
		
		public String getTag() {
			return tag;
		}
		
		@Override
		public Class<? extends IDataAccess> getReadDataAccessClass() {
			return null;
		}
	}
	
	/**
	 * Only the first call creates the list with one remark; later calls leave it unchanged while
	 * the list is non-null.
	 */
	public void setApprovalRemarks(String value)
	{
		if (Document_ApprovalRequests == null)
		{
			Document_ApprovalRequests = new ArrayList<BaseSubmitter.ApprovalRemarks>();
			ApprovalRemarks remarks = new ApprovalRemarks();
			remarks.Remarks = value;
			Document_ApprovalRequests.add(remarks);
		}
	}
	
	@SOAP(add = "row")
	private static class ApprovalRemarks extends BaseBusinessObject
	{
		@SOAP(name = "Remarks")
		public String Remarks;
		
		@Override
		public Class<? extends IDataAccess> getReadDataAccessClass() {
			return null;
		}
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}
}
