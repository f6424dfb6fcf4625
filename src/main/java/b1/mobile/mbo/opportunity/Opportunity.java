/*
 * Holds one sales opportunity as read from the backend: header fields, its list of stage lines and
 * its user-defined fields, with annotations giving the JSON, SOAP and database names each field is
 * tied to. Reads go through OpportunityDAO, and adding uses the SOAP operation named on the class.
 * The helper methods derive a localized status from docStatus, pick the most recent stage line and
 * test whether remarks are present.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.android.R;
import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.opportunity.OpportunityDAO;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;

@DATABASE(keys = "OpprId",table = "OOPR")
@SOAP(add = "AddSalesOppors",get = "GetSalesOppoDetail")
public class Opportunity extends BaseBusinessObject
{
    public static final String BROADCAST_STATUSUPDATE_TAG = "opportunity-status-change";
    public static final String BROADCAST_CHANGE_TAG = "opportunity-changes";

    @JSON(name = "OpportunityNo")
    public String opportunityNo;

    @JSON(name = "CardCode")
    @SOAP(name = "CardCode")
    public String cardCode;

    @JSON(name = "CardName")
    public String cardName;

    @JSON(name = "OpportunityName")
    @SOAP(name = "OpportunityName")
    public String opportunityName;

    @JSON(name = "PotentialAmount")
    @SOAP(name = "PotentialAmount")
    public String potentialAmount;

    @JSON(name = "Cancelled")
    public String cancelled;

    @JSON(name = "SalesPerson")
    public String salesPerson;

    @JSON(name = "ContactPerson")
    @SOAP(name = "ContactPerson")
    public String contactPerson;

    @SOAP(name = "GeneralRemarks")
    public String generalRemarks;

    /**
     * Stage lines are kept in list order, and lastStageLine treats the final element as the
     * current stage.
     */
    @JSON(name = "OpportunitiesLines")
    public ArrayList<OpportunityStage> opportunityStageList;

    @JSON(name = "StartDate")
    @SOAP(name = "StartDate")
    public String startDate;

    @JSON(name = "Remarks")
    @SOAP(name = "Remarks")
    public String remarks;

    /**
     * Two JSON names are declared for this field, ClosingRate and CloPrcnt.
     */
    @JSON(name = {"ClosingRate","CloPrcnt"})
    public String closingRate;

    @JSON(name = "CloseDate")
    @SOAP(name = "CloseDate")
    public String closeDate;

    @JSON(name = "OpenDate")
    public String openDate;

    @SOAP(name = "PercentageRate")
    public String percentageRate;

    @SOAP(name = "StageKey")
    public String stageKey;

    @JSON(name = "Stage")
    public String stage;

    @JSON(name = "DocDate")
    public String docDate;

    @JSON(name = "DocTotal")
    public String docTotal;

    /**
     * Holds either a one-letter code (O, L, W) or an sos_ name, and isOpen and getStatusLocalized
     * accept both forms.
     */
    @JSON(name = {"DocStatus","Status"})
    public String docStatus;

    @JSON(name = "DIStatus")
    public String dIStatus;

    @JSON(name = "Name")
    public String name;

    @JSON(name = "DocNum")
    public String docNum;

    @JSON(name = "DocEntry")
    public String docEntry;

    /**
     * Key of the opportunity, used both as the JSON field and as the SOAP get parameter, and it
     * matches the database key named on the class.
     */
    @JSON(name = "OpprId")
    @SOAP(get = "OpprId")
    public String OpprId;

    @SOAP(name = "udf")
    public UserDefinedFields userDefinedFields;

    /**
     * The incoming fields are filtered by preference before they are stored, so the stored object
     * is the filtered one, and the argument must not be null because it is dereferenced first.
     */
    @Override
    public void setUserDefinedFields(UserDefinedFields userDefinedFields){
        userDefinedFields.filterUDFByPreference();
        this.userDefinedFields = userDefinedFields;
    }

    /**
     * Counts the opportunity as open for O or sos_Open and expects docStatus to be non-null,
     * whereas getStatusLocalized handles null.
     */
    public boolean isOpen(){
        return (docStatus.equals("O") || docStatus.equals("sos_Open"));
    }

    /**
     * A null status counts as open, L or sos_Missed as lost, and W, sos_Won or sos_Sold as won;
     * any other value, for example C, falls through to a resource lookup with id 0.
     */
    public String getStatusLocalized(){
        if (docStatus == null)
            return ResourceHelper.getString2(R.string.SALESOPPOR_OPEN);
        else if (docStatus.equals("O") || docStatus.equals("sos_Open"))
            return ResourceHelper.getString2(R.string.SALESOPPOR_OPEN);
        else if (docStatus.equals("L") || docStatus.equals("sos_Missed"))
            return ResourceHelper.getString2(R.string.SALESOPPOR_LOST);
        else if (docStatus.equals("W") || docStatus.equals("sos_Won") || docStatus.equals("sos_Sold"))
            return ResourceHelper.getString2(R.string.SALESOPPOR_WON);
        else
            return ResourceHelper.getString2(0);
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return OpportunityDAO.class;
    }
    
    /**
     * Returns the last element, or null when the list is null or empty; for a list of three lines
     * it returns index 2.
     */
    public OpportunityStage lastStageLine(){
        return opportunityStageList != null && !opportunityStageList.isEmpty() ? opportunityStageList.get(opportunityStageList.size() - 1) : null;
    }

    /**
     * Tests remarks, not generalRemarks, and is true only for a non-null, non-empty string.
     */
    public boolean hasGeneralRemarks(){
        return remarks != null && remarks.length() > 0;
    }
}
