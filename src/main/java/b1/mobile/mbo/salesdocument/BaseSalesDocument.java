/*
 * Holds the header, lines, addresses and user-defined fields of a sales document that is read
 * through SalesDocumentDAO, and turns them into request objects. After loading, normalize()
 * rewrites slash-separated dates into dash form and derives each line's Warehouse code.
 * getSubmitter() then strips those dashes, changes the lines in place and fills the BaseSubmitter
 * returned by the subclass's createSubmitter(). getPreviewer() fills the previewer from
 * createPreviewer() in the same way. Subclasses supply copy(), and copyTo() fills the copy's
 * fields. Overriding isCopyFromDoc() makes both builders send copy-from markers instead of the
 * document's DocEntry.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.android.R;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.salesdocument.SalesDocumentDAO;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.user.Connect;
import b1.mobile.mbo.user.LocalizationConfigs;
import b1.mobile.mbo.user.UserInfo;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;

import java.io.Serializable;
import java.util.ArrayList;

@SOAP(get = "GetDocumentDetail")
public abstract class BaseSalesDocument extends BaseBusinessObject {
    /**
     * Document key, sent as the docEntry parameter of GetDocumentDetail and passed on to
     * DocumentInfo and BaseSubmitter, or moved into CopyFromDocEntry in copy-from mode.
     */
    @SOAP(get = "docEntry", name = "docEntry")
    @JSON(name = "DocEntry")
	public String DocEntry;
    @JSON(name = {"DocumentDate", "DocDate"})
	public String documentDate;
    @JSON(name = "BillTo")
	public String billTo;
    @JSON(name = "NumAtCard")
	public String customerRefNo;
    /**
     * The plain JSON names fill the display strings such as this one, while the raw numbers come
     * from the matching "...Value" names into discountPercent, totalDiscount, vatSum, docTotal and
     * totalBeforeDiscount.
     */
    @JSON(name = "DiscountPercent")
	public String discountPercentFormatted;
    @JSON(name = "TotalDiscount")
	public String totalDiscountFormatted;
    @JSON(name = "Currency")
	public String currencyType;
    @JSON(name = {"DocStatus", "Status"})
	public String docStatus;
    @JSON(name = "DeliveryDate")
	public String deliveryDate;
    @JSON(name = "ShipTo")
	public String shipTo;
    @JSON(name = "PayToCode")
	public String payToCode;
    @JSON(name = "Cancelled")
	public String cancelled;
    @JSON(name = "BranchName")
	public String branchName;
    @JSON(name = "BPProject")
	public String bpProject;
    @JSON(name = "PostingDate")
	public String postingDate;
    @JSON(name = "DocNum")
	public String docNum;
    @JSON(name = "CardName")
	public String cardName;
    @JSON(name = "ShippingType")
	public String shippingType;
    @JSON(name = "VatSum")
	public String vatSumFormatted;
    /**
     * createDocumentInfo passes this on only when currencyType is "C", getSubmitter passes it on
     * unconditionally, and normalize copies it into currencyDisplay.
     */
    @JSON(name = "CurrencySign")
	public String docCurrency;
    @JSON(name = "TotalBeforeDiscount")
	public String totalBeforeDiscountFormatted;
    @JSON(name = "DocTotal")
	public String docTotalFormatted;
    @JSON(name = "ShipToCode")
	public String shipToCode;
    @JSON(name = "PaymentTerms")
	public String paymentTerms;
    @JSON(name = "CardCode")
	public String cardCode;
    @JSON(name = "SeriesName")
	public String docSeriesName;
    @JSON(name = "SaleEmployeeCode")
	public String saleEmployeeCode;
    @JSON(name = "Series")
	public String docSeries;
    @JSON(name = "DocTotalValue")
	public String docTotal;
    @JSON(name = "DiscountPercentValue")
	public String discountPercent;
    @JSON(name = "WddStatus")
    public String wddStatus;
    @JSON(name = "AuthorizationStatus")
    public String authorizationStatus;
    /**
     * Has no JSON mapping; under KR localization getSubmitter fills it from branchName when it is
     * null.
     */
    public String branchID;
    public String reportType;
    @JSON(name = "ContactPerson")
	public String contactPerson;
    @JSON(name = "TotalDiscountValue")
	public String totalDiscount;
    @JSON(name = "VatSumValue")
	public String vatSum;
    public String objType;
    
    @JSON(name = "DocType")
    public String LineType;
    
    public String currencyDisplay;
    
    @JSON(name = "TotalBeforeDiscountValue")
    public String totalBeforeDiscount;
    
    /**
     * Neither address is mapped from JSON here or copied by copyTo; both are handed by reference
     * to the previewer and the submitter.
     */
    public Address billToAddress;
    public Address shipToAddress;
    
    @JSON(name = "SaleEmployeeName")
    public String saleEmployeeName;
    
    @JSON(name = "Remarks")
    public String remarks;
	@JSON(name = "PaymentMethod")
	public String paymentMethod;
    
    @JSON(name = "Lines")
    public ArrayList<DocumentLine> lines;
    
    // udf
    @SOAP(name = "udf")
    public UserDefinedFields userDefinedFields;
    
	/**
	 * Sent as the DocType request parameter.
	 */
	@SOAP(get = "DocType")
    public String documentType;
    
    /**
     * While a flag is false, getSubmitter overwrites the matching address's AddressDescription
     * with the shipTo or billTo text; true keeps the address's own description.
     */
    public boolean isShipToChoosed = false;
    public boolean isBillToChoosed = false;


	abstract public BaseSalesDocument copy();
	
	/**
	 * Copies every header field except the two addresses, currencyDisplay, reportType and the two
	 * address flags, which keep the target's own values.
	 */
	protected void copyTo(BaseSalesDocument target){
		target.objType = this.objType;
		target.documentType = this.documentType;
		target.DocEntry = this.DocEntry;
		target.docNum = this.docNum;
		target.cardCode = this.cardCode;
		target.cardName = this.cardName;
		target.contactPerson = this.contactPerson;
		target.saleEmployeeCode = this.saleEmployeeCode;
		target.saleEmployeeName = this.saleEmployeeName;
		target.currencyType = this.currencyType;
		target.docCurrency = this.docCurrency;
		target.docStatus = this.docStatus;
		target.docSeries = this.docSeries;
		target.docSeriesName = this.docSeriesName;
		target.postingDate = this.postingDate;
		target.deliveryDate = this.deliveryDate;
		target.documentDate = this.documentDate;
		target.remarks = this.remarks;
		target.totalBeforeDiscount = this.totalBeforeDiscount;
		target.totalBeforeDiscountFormatted = this.totalBeforeDiscountFormatted;
		target.discountPercent = this.discountPercent;
		target.discountPercentFormatted = this.discountPercentFormatted;
		target.totalDiscount = this.totalDiscount;
		target.totalDiscountFormatted = this.totalDiscountFormatted;
		target.vatSum = this.vatSum;
		target.vatSumFormatted = this.vatSumFormatted;
		target.docTotal = this.docTotal;
		target.docTotalFormatted = this.docTotalFormatted;
		target.cancelled = this.cancelled;
		target.LineType = this.LineType;
		target.billTo = this.billTo;
		target.shipTo = this.shipTo;
		target.shippingType = this.shippingType;
		target.paymentTerms = this.paymentTerms;
		target.paymentMethod = this.paymentMethod;
		target.payToCode = this.payToCode;
		target.shipToCode = this.shipToCode;
		target.bpProject = this.bpProject;
		target.customerRefNo = this.customerRefNo;
		target.wddStatus		= this.wddStatus;
		target.authorizationStatus = this.authorizationStatus;
		target.branchID = this.branchID;
		target.branchName = this.branchName;
		
		// Only the reference is assigned, so both documents share one UserDefinedFields object,
		// and filtering or formatting it affects both.
		target.userDefinedFields = this.userDefinedFields;
		
		// lines must be non-null here; if a line's copy() throws, the error is only logged and
		// target.lines keeps the lines copied before the failure.
		target.lines = new ArrayList<>(lines.size());
		try{
			for (DocumentLine i : lines)
			{
				target.lines.add(i.copy());
			}}
		catch(Exception ex)
		{
			Logger.error(ex.getMessage());
		}
		
	}

	protected abstract BasePreviewer createPreviewer();

	protected abstract BaseSubmitter createSubmitter();

	public boolean isCopyFromDoc() {
		return false;
	}
	
	/**
	 * Builds a new DocumentInfo on each call, but the line list and the addresses are the
	 * document's own objects, not copies.
	 */
	public BasePreviewer getPreviewer() {
		BasePreviewer previewer = createPreviewer();
		
		DocumentInfo info = createDocumentInfo();
		
		previewer.documentInfo	= info;
		previewer.documentLines = lines;
		previewer.shipToAddress = shipToAddress;
		previewer.billToAddress = billToAddress;
		
		return previewer;
	}

	/**
	 * Serializable snapshot of the five totals, each as a raw value plus a formatted string,
	 * exchanged through createOrderInfo and setOrderInfo.
	 */
	public static class OrderInfo implements Serializable{
		public String TotalBeforeDiscount;
		public String TotalBeforeDiscountFormatted;

		public String DiscountPercent;

		public String DiscountPercentFormatted;

		public String TotalDiscount;

		public String TotalDiscountFormatted;

		public String VatSum;

		public String VatSumFormatted;

		public String DocTotal;
		
		public String DocTotalFormatted;

	}
    
    public static final String DOC_LINETYPE_ITEMS = "dDocument_Items";

	/**
	 * currencyType must not be null, since equals is called on it. Only type "C" sends the document
	 * currency; any other type sends null.
	 */
	public DocumentInfo createDocumentInfo() {
		DocumentInfo info = new DocumentInfo();

		info.DocEntry	= DocEntry;
		info.CardCode	= cardCode;
		info.DiscountPercent	= discountPercent;
		info.DocTotal = docTotal;
		
		// currrency
        info.Currency	= currencyType;
        if (info.Currency.equals("C"))
        {
        	info.DocCurrency = docCurrency;
        }
        else
        {
        	info.DocCurrency = null;
        }

        // In copy-from mode the source DocEntry moves to CopyFromDocEntry and DocEntry becomes
        // empty; CopyToType is "0" here but "1" in getSubmitter.
        if (this.isCopyFromDoc())
        {
        	info.CopyFromType = "2";
        	info.CopyToType = "0";
        	info.CopyFromDocEntry = DocEntry;
        	info.DocEntry = "";
        }

		return info;
	}

	/**
	 * postingDate, deliveryDate, documentDate, lines and each line's ShipDate and WarehouseDisplay
	 * must all be non-null, because each is dereferenced.
	 */
	public void normalize()
	{
		// currencyDisplay is set only here.
		currencyDisplay = docCurrency;
        postingDate = postingDate.replace("/", "-");
        deliveryDate = deliveryDate.replace("/", "-");
        documentDate = documentDate.replace("/", "-");
        for (DocumentLine line : lines) {
			line.ShipDate = line.ShipDate.replace("/", "-");
			// Keeps the text before the first " -". For example, "01 - Main" gives index 2 and
			// Warehouse "01"; without that marker the whole display text is used.
			int warehouseIndex = line.WarehouseDisplay.indexOf(" -");
			line.Warehouse = warehouseIndex == -1 ? line.WarehouseDisplay : line.WarehouseDisplay.substring(0, warehouseIndex);
		}
	}
	
	/**
	 * A null status gives false; only "P" or "A" gives true.
	 */
	public boolean isFromApproved()
	{
		return authorizationStatus != null && (authorizationStatus.equals("P") || authorizationStatus.equals("A"));
	}
	
	/**
	 * Filters the passed object in place before storing it, so the argument must not be null.
	 */
	@Override
	public void setUserDefinedFields(UserDefinedFields userDefinedFields) 
	{
		// filter the UDFs according to user preference
		userDefinedFields.filterUDFByPreference();
		this.userDefinedFields = userDefinedFields;
	}
	
	/**
	 * Defaults to closed. "O" or "bost_Open" gives open. Because && binds tighter than ||,
	 * cancelled needs "C" with "Y" or "bost_Close" with "tYES". docStatus must be non-null, and
	 * cancelled must be non-null when the status is "C" or "bost_Close".
	 */
	public String getDocStatusLocalized() {
		int memberResourceId = R.string.SALESORDER_CLOSED;
        if (docStatus.equals("O") || docStatus.equals("bost_Open"))
        {
        	memberResourceId = R.string.DOCUMENT_OPEN;
        }
        else if (docStatus.equals("C") && cancelled.equals("Y") ||
        		 docStatus.equals("bost_Close") && cancelled.equals("tYES"))
        {
            memberResourceId = R.string.SALESORDER_CANCELLED;
        }
        return ResourceHelper.getString(memberResourceId);
	}
	
	/**
	 * A null line list gives false; otherwise returns true at the first line that reports partial
	 * delivery.
	 */
	public boolean isPartialDelivery() {
		if (lines == null)
			return false;
		
		for (DocumentLine line: lines) {
			if (line.isPartialDelivery())
				return true;
		}
		
		return false;
	}
	
	/**
	 * True only when objType is "17"; objType must be non-null.
	 */
	public boolean isSalesOrder() {
		return objType.equals("17");
	}

	/**
	 * Recognises the same two open codes as getDocStatusLocalized.
	 */
	public boolean isOpen()
    {
    	if (docStatus.equals("O") || docStatus.equals("bost_Open"))
    		return true;
    	return false;
    }

	/**
	 * Series "S1" and number "100" give "S1 - 100"; a null or empty series name returns docNum
	 * alone.
	 */
	public String getSeriesDocNum()
	{
		if(docSeriesName != null) 
            return !docSeriesName.isEmpty() ?  String.format("%s - %s", docSeriesName, docNum) : docNum;
        else 
            return docNum;
	}
	/**
	 * Overwrites all ten total fields, including with nulls, so orderInfo must be non-null.
	 */
	public void setOrderInfo(OrderInfo orderInfo)
	{
		totalBeforeDiscount  = orderInfo.TotalBeforeDiscount;
		totalBeforeDiscountFormatted  =  orderInfo.TotalBeforeDiscountFormatted;

		discountPercent = orderInfo.DiscountPercent;
		discountPercentFormatted = orderInfo.DiscountPercentFormatted;

		totalDiscount = orderInfo.TotalDiscount;
		totalDiscountFormatted = orderInfo.TotalDiscountFormatted;

		vatSum = orderInfo.VatSum;
		vatSumFormatted = orderInfo.VatSumFormatted;
		docTotal = orderInfo.DocTotal;
		docTotalFormatted = orderInfo.DocTotalFormatted;
	}
	public OrderInfo createOrderInfo()
	{
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.TotalBeforeDiscount  = totalBeforeDiscount;
		orderInfo.TotalBeforeDiscountFormatted  =  totalBeforeDiscountFormatted;

		orderInfo.DiscountPercent = discountPercent;
		orderInfo.DiscountPercentFormatted = discountPercentFormatted;

		orderInfo.TotalDiscount = totalDiscount;
		orderInfo.TotalDiscountFormatted = totalDiscountFormatted;

		orderInfo.VatSum = vatSum;
		orderInfo.VatSumFormatted = vatSumFormatted;
		orderInfo.DocTotal = docTotal;
		orderInfo.DocTotalFormatted = docTotalFormatted;
		return orderInfo;
	}
    /**
     * Must run after normalize has put the dates in dash form. It changes this document's lines
     * and addresses in place, so the document afterwards holds the submitted forms.
     */
    public BaseSubmitter getSubmitter() {
    	BaseSubmitter submitter = createSubmitter();
    	
    	submitter.DocEntry = this.DocEntry;

        if (this.isCopyFromDoc())
        {
        	submitter.CopyFromType = "2";
        	submitter.CopyToType = "1";
        	submitter.CopyFromDocEntry = DocEntry;
        	submitter.DocEntry = "";
        }
        
        // Unlike createDocumentInfo, this DocumentInfo always carries DocCurrency and also carries
        // the dates, contact, sales person, reference, project, series and comments.
        DocumentInfo info = new DocumentInfo();
        info.CardCode = cardCode;
        info.ContactPerson = contactPerson;
        info.DiscountPercent = discountPercent;
        
        // currrency
        info.Currency	= currencyType;
        info.DocCurrency = docCurrency;
        
        // Each dash is removed, so the three header dates are sent as one run of digits.
        info.DocDate = postingDate.replace("-", "");
        info.DocDueDate = deliveryDate.replace("-", "");
        info.TaxDate = documentDate.replace("-", "");
        info.SalesPersonCode = saleEmployeeCode;
        info.CustomerRefNo = customerRefNo;
        info.BPProject = bpProject;

        info.Series = this.docSeries;
        
        info.Comments = this.remarks;
        submitter.documentInfo = info;
        
        // ShipDate is rewritten on the document's own lines, and a second call finds no dashes
        // left. Lines with UDFs get viewmode "N" before their property list is formatted.
        for (DocumentLine line : lines) {
        	line.ShipDate = line.ShipDate.replace("-", "");
        	
        	// set the viewmode to be saved with UDF
            if (line.userDefinedFields != null)
            {
            	line.userDefinedFields.viewmode = "N";
            	line.userDefinedFields.formatUDFPropertyList();
            }
        }
        
        submitter.documentLines = lines;
        
        if (shipToAddress != null && !isShipToChoosed)
        {
        	shipToAddress.AddressDescription = this.shipTo;
        }
        submitter.shipToAddress = shipToAddress;
        
        if (billToAddress != null && !isBillToChoosed)
        {
        	billToAddress.AddressDescription = this.billTo;
        }
        submitter.billToAddress = billToAddress;
        
        // udf
        submitter.userDefinedFields = userDefinedFields;
        
        // The shared UDF object gets viewmode "N", then its property list and its field values are
        // formatted for saving.
        if (submitter.userDefinedFields != null)
        {
        	submitter.userDefinedFields.viewmode = "N";
        	submitter.userDefinedFields.formatUDFPropertyList();
        	submitter.userDefinedFields.formatFieldsValueOnSave();
        }
        
        // Under KR localization, one business place is added per configured field of the sales
        // order or sales quotation form; otherwise Branch is set only for multi-branch users.
        if (Connect.getInstance().localization.equals("KR"))
        { // for KR localization, add the business place for each configured field
        	for (LocalizationConfigs.Field field : LocalizationConfigs.getInstance().getFields(isSalesOrder() ? "SalesOrder" : "SalesQuotation")) {
        		// On the first field branchID is looked up from branchName if it is missing, and
        		// later fields reuse it unless the lookup gave null.
        		if (branchID == null)
        			branchID = UserInfo.getInstance().getBranchIDFromName(branchName);
        		submitter.AddBusinessPlace(branchID, field.DIName);
    		}
        }
        else if (UserInfo.getInstance().isMultiBranch())
        {
        	submitter.Branch = branchID;
        }
        return submitter;
    }

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return SalesDocumentDAO.class;
	}
}
