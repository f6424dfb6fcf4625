/*
 * One stage line of an opportunity as read from JSON, including the sales document linked to that
 * stage. getDocumentType turns the documentType string into one of three int constants, and
 * getDocumentName uses that result to build a label that includes the document number.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.android.R;
import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceHelper;

public class OpportunityStage extends BaseBusinessObject {

    @JSON(name = "StageName")
    public String stageName;

    @JSON(name = "SequenceNo")
    public String sequenceNo;

    @JSON(name = "MaxLocalTotal")
    public String maxLocalTotal;

    @JSON(name = "DocumentNumber")
    public String documentNumber;

    @JSON(name = "DocEntry")
    public String docEntry;

    @JSON(name = "SalesPerson")
    public String salesPerson;

    public String salesPersonName;

    @JSON(name = "ClosingDate")
    public String closingDate;

    @JSON(name = "PercentageRate")
    public String percentageRate;

    @JSON(name = "StageKey")
    public String stageKey;

    @JSON(name = "Remarks")
    public String remarks;

    @JSON(name = "StartDate")
    public String startDate;

    @JSON(name = "DocumentType")
    public String documentType;

    @JSON(name = "LineNum")
    public String lineNum;

    public static final int NO_SALES_DOCUMENT      = 0;
    public static final int SALES_ORDER            = 1;
    public static final int SALES_QUOTATION        = 2;

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    /**
     * Both bodt_MinusOne and any unmatched string give NO_SALES_DOCUMENT, and documentType must be
     * non-null because equals is called on it.
     */
    public int getDocumentType(){
        int docType = NO_SALES_DOCUMENT;
        if (documentType.equals("bodt_Order")){
            docType = SALES_ORDER;
        } else if (documentType.equals("bodt_Quotation")){
            docType = SALES_QUOTATION;
        } else if (documentType.equals("bodt_MinusOne")){
            docType = NO_SALES_DOCUMENT;
        }
        return docType;
    }

    /**
     * For an order with documentNumber 15 this yields the SALESORDER text followed by " #15"; with
     * no linked document it returns an empty string, and getDocumentType may be evaluated twice.
     */
    public String getDocumentName(){
        String documentName = "";
        if (getDocumentType() == SALES_ORDER){
            documentName = String.format("%s #%s",ResourceHelper.getString2(R.string.SALESORDER), documentNumber);
        }else if (getDocumentType() == SALES_QUOTATION){
            documentName = String.format("%s #%s",ResourceHelper.getString2(R.string.SALESQUOTATION), documentNumber);
        }
        return documentName;
    }

    /**
     * The potential amount of a stage is taken from maxLocalTotal.
     */
    public String potentialAmount(){
        return maxLocalTotal;
    }

    /**
     * The text form is the stage name, which is null if that field was never set.
     */
    @Override
    public String toString(){
        return stageName;
    }
}
