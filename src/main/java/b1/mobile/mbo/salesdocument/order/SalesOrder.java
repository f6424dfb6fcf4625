/*
 * Represents a sales order stored in table ORDR, keyed by DocEntry and read through
 * GetDocumentDetail. copyFrom fills the order from a quotation and sets a flag. That flag switches
 * createPreviewer and createSubmitter to the quotation-to-order classes. Because those methods
 * read the flag when they are called, copyFrom must run before they are first used for the switch
 * to apply.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.SOAP;
import b1.mobile.mbo.salesdocument.BasePreviewer;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSubmitter;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.quotataion.SalesQuotation;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;

import java.util.ArrayList;

/**
 * SalesOrder object, which inherits from BaseSalesDocument.
 * 
 */

@DATABASE(table = "ORDR", keys = "DocEntry")
@SOAP(get = "GetDocumentDetail")
public class SalesOrder extends BaseSalesDocument {

	public static final String BROADCAST_CHANGE_TAG = "salesorder-changes";
	/**
	 * Set only by copyFrom and never cleared here; isCopyFromDoc exposes it to choose the
	 * previewer and submitter classes.
	 */
	private boolean bCopyFrom = false;
	
	public SalesOrder() {
		objType = "17";
		documentType = "1";
	}

	@Override
	public BaseSalesDocument copy() {
		SalesOrder bbsd = new SalesOrder();
		copyTo(bbsd);
		return bbsd;
	}

	/**
	 * Copies the header, addresses, terms, branch, project and user-defined fields from the
	 * quotation. It sets the three dates to today and blanks every total together with its
	 * formatted text. Only open lines that are not alternative items are kept.
	 */
	public void copyFrom(SalesQuotation sq) {
		
		bCopyFrom  = true;
		cardCode = sq.cardCode;
		cardName = sq.cardName;
		this.contactPerson = sq.contactPerson;
		docCurrency = sq.docCurrency;

		saleEmployeeCode = sq.saleEmployeeCode;
		// A code of "-1" becomes an empty code and the name is not copied; any other code also
		// takes the quotation's employee name.
		if (!saleEmployeeCode.equals("-1")) {
			saleEmployeeName = sq.saleEmployeeName;
		} else {
			saleEmployeeCode = "";
		}
		this.currencyType = sq.currencyType;

		this.postingDate = DateUtils.getCurrentDate();
		deliveryDate = DateUtils.getCurrentDate();
		documentDate = DateUtils.getCurrentDate();
		totalBeforeDiscount = "";
		totalBeforeDiscountFormatted = "";
		discountPercent = sq.discountPercent;
		discountPercentFormatted = sq.discountPercentFormatted;
		totalDiscount = "";
		totalDiscountFormatted = "";
		// Keeps the quotation's DocEntry rather than leaving the order without one.
		DocEntry = sq.DocEntry;
		remarks = sq.remarks;
		vatSum = "";
		vatSumFormatted = "";
		docTotal = "";
		docTotalFormatted = "";
		LineType = sq.LineType;

		billTo = sq.billTo;
		shipTo = sq.shipTo;
		payToCode = sq.payToCode;
		shipToCode = sq.shipToCode;
		billToAddress = sq.billToAddress;
		shipToAddress = sq.shipToAddress;
		shippingType = sq.shippingType;
		paymentTerms = sq.paymentTerms;
		paymentMethod = sq.paymentMethod;
		branchName = sq.branchName;
		branchID = sq.branchID;
		bpProject = sq.bpProject;
		customerRefNo = sq.customerRefNo;
		// If cloning fails, the error is only logged and userDefinedFields keeps whatever value it
		// had before.
		try{
			userDefinedFields = sq.userDefinedFields.clone();
		}catch(CloneNotSupportedException e){
			Logger.error(e.getMessage());
		}

		// Lines are rebuilt from scratch, so any lines the order already held are discarded.
		lines = new ArrayList<DocumentLine>();

		try {
			for (DocumentLine dl : sq.lines) {
				// A null OpenQty counts as zero, so that line is skipped.
				Double openQty = 0.0;
				if (dl.OpenQty != null) {
					openQty = Double.parseDouble(dl.OpenQty);
				}
				boolean isAlternativeItem = dl.isAlternativeItem();
				// Example: a line with OpenQty "3" is copied with Quantity and QuantityFormatted
				// both set to "3". A line with OpenQty "0", or an alternative item, is left out.
				if (openQty > 0 & !isAlternativeItem ) {
					DocumentLine dl2 = dl.copy();
					dl2.Quantity = dl.OpenQty;
					dl2.QuantityFormatted = dl2.Quantity;
					dl2.Project = dl.Project;
					dl2.DistrRule = dl.DistrRule;
					lines.add(dl2);
				}
			}
		} catch (Exception e) {
			// Any failure, such as an OpenQty that does not parse as a number, ends the loop and
			// keeps only the lines added before it.
			Logger.error(e.getMessage());
		}
	}

	@Override
	protected BasePreviewer createPreviewer() {
		if(!isCopyFromDoc()){
			return new SalesOrderPreviewer();	
		} else {
			return new Quotation2OrderPreviewer();
		}
	}

	@Override
	protected BaseSubmitter createSubmitter() {
		if (!isCopyFromDoc()){
			return new SalesOrderSubmitter();
		} else{
			return new Quotation2OrderSubmitter();
		}
	}


    @Override
    public BaseSubmitter getSubmitter() {
       BaseSubmitter submitter = super.getSubmitter();
       // For the quotation-to-order submitter, user-defined fields are set to null on every call,
       // so that submitter never carries them.
       if(submitter instanceof  Quotation2OrderSubmitter){
           submitter.userDefinedFields = null;
       }
       return  submitter;
    }

    @Override
	public boolean isCopyFromDoc() {
		return bCopyFrom;
	}

}
