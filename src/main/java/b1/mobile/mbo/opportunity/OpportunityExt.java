/*
 * Carries a new opportunity entered on the device, with its first stage held in a nested
 * SalesOpportunitiesInStage line, and is sent through the SOAP add operation. copyTo turns it into
 * an Opportunity by lifting the header fields and the line's dates, rate, remarks, amount and
 * stage key. It has no read data access class.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

@DATABASE(keys = "OpprId",table = "OOPR")
@SOAP(add = "AddSalesOppors")
public class OpportunityExt extends BaseBusinessObject {

    @SOAP(name = "CardCode")
    public String cardCode;

    @SOAP(name = "ContactPerson")
    public String contactPerson;

    @SOAP(name = "OpportunityName")
    public String opportunityName;

    public String OpprId;

    @SOAP(name = "GeneralRemarks")
    public String generalRemarks;

    public String cardName;

    /**
     * Must be set before copyTo is called, because copyTo reads its fields without a null check.
     */
    @SOAP(name = "Line")
    public SalesOpportunitiesInStage line;

    @SOAP(name = "SalesPerson")
    public String salesPerson;

    public String salesPersonName;

    @SOAP (name = "udf")
    public UserDefinedFields userDefinedFields;

    @Override
    public void setUserDefinedFields(UserDefinedFields userDefinedFields){
        userDefinedFields.filterUDFByPreference();
        this.userDefinedFields = userDefinedFields;
    }

    /**
     * Builds a new Opportunity rather than filling an existing one; cardName, salesPerson,
     * salesPersonName and OpprId are not carried over, and the line's closingDate becomes
     * closeDate.
     */
    public Opportunity copyTo(){
        Opportunity opp = new Opportunity();
        opp.cardCode = cardCode;
        opp.opportunityName = opportunityName;
        opp.contactPerson = contactPerson;
        opp.generalRemarks = generalRemarks;
        opp.startDate = line.startDate;
        opp.closeDate = line.closingDate;
        opp.percentageRate = line.percentageRate;
        opp.remarks = line.remarks;
        opp.potentialAmount = line.potentialAmount;
        opp.stageKey = line.stageKey;
        // The UDFs are copied through clone so that the Opportunity gets its own object; if
        // cloning is refused, the error is logged and the copy keeps no UDFs.
        if (userDefinedFields != null){
            try {
                opp.userDefinedFields = (UserDefinedFields)userDefinedFields.clone();
            } catch (CloneNotSupportedException e){
                Logger.error(e,e.getMessage());
            }
        }
        return opp;
    }
    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }


}
