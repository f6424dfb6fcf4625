/*
 * Stage line sent over SOAP, carrying dates, rate, amounts, sales person and the linked document.
 * It builds an option list of the two selectable document types and, like OpportunityStage, maps
 * documentType to an int constant and a localized name. Stage.formatFieldsOnSave and
 * resetFieldsFormat rewrite its rate, date, amount and sales person fields in place.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.android.R;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.OptionList;
import app.mobile.util.ResourceHelper;

public class SalesOpportunitiesInStage extends BaseBusinessObject {

    public static final int NO_SALES_DOCUMENT = 0;
    public static final int SALES_ORDER = 1;
    public static final int SALES_QUOTATION = 2;

    @SOAP(name = "DocumentType")
    public String documentType;

    public String documentTypeDescr;

    @SOAP(name = "StartDate")
    public String startDate;

    @SOAP(name = "Remarks")
    public String remarks;

    @SOAP(name = "StageKey")
    public String stageKey;

    @SOAP(name = "PercentageRate")
    public String percentageRate;

    public String stageName;

    @SOAP(name = "MaxLocalTotal")
    public String maxLocalTotal;

    @SOAP(name = "SalesPerson")
    public String salesPerson;

    @SOAP(name = "PotentialAmount")
    public String potentialAmount;

    @SOAP(name = "SequenceNo")
    public String sequenceNo;

    @SOAP(name = "SequentialNo")
    public String sequentialNo;
    /**
     * Name form of the sales person; Stage.formatFieldsOnSave looks up the matching code from it
     * and writes that code into salesPerson.
     */
    public String salesPersonName;

    @SOAP(name = "ClosingDate")
    public String closingDate;

    public String documentNumber;

    /**
     * The SOAP name DocumentNumber is tied to docEntry, not to documentNumber, which has no SOAP
     * name.
     */
    @SOAP(name = "DocumentNumber")
    public String docEntry;

    /**
     * Same as the one-argument form called with an empty string.
     */
    public OptionList getKeyDescriptorCollection() {
        return getKeyDescriptorCollection("");
    }

    /**
     * Builds a fresh list on each call from the given first argument, then adds the order and
     * quotation keys with localized labels; bodt_MinusOne is not offered.
     */
    public OptionList getKeyDescriptorCollection(String first) {
        OptionList keyDesc = new OptionList(first);

        keyDesc.add("bodt_Order",ResourceHelper.getString2(R.string.SALESORDER));
        keyDesc.add("bodt_Quotation",ResourceHelper.getString2(R.string.SALESQUOTATION));

        return keyDesc;
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    /**
     * Unlike OpportunityStage, this returns only the localized type name with no document number,
     * and an empty string when no document is linked.
     */
    public String getDocumentName(){
        String documentName = "";
        if (getDocumentType() == SALES_ORDER){
            documentName = ResourceHelper.getString2(R.string.SALESORDER);
        }else if (getDocumentType() == SALES_QUOTATION){
            documentName = ResourceHelper.getString2(R.string.SALESQUOTATION);
        }
        return documentName;
    }

    /**
     * A null documentType counts as no sales document, as does any unmatched string.
     */
    public int getDocumentType(){
        int docType = NO_SALES_DOCUMENT;
        if (documentType != null){
            if (documentType.equals("bodt_Order")){
                docType = SALES_ORDER;
            } else if (documentType.equals("bodt_Quotation")){
                docType = SALES_QUOTATION;
            } else if (documentType.equals("bodt_MinusOne")) {
                docType = NO_SALES_DOCUMENT;
            }
        }
        return docType;
    }


}
