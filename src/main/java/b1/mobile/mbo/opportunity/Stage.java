/*
 * Describes a stage (key, name and default rate) read from JSON, and is also the payload for
 * adding or updating a stage over SOAP. Its stage line comes from salesOpportunitiesInStage or,
 * failing that, from the line inside salesOpportunitiesInStageExt. formatFieldsOnSave converts
 * that line from display form into the form that is sent, and resetFieldsFormat reverses the rate
 * and date steps.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesemployee.AllSalesEmployee;
import b1.mobile.mbo.user.CompanyDetail;
import app.mobile.util.DateUtils;

import java.util.ArrayList;

@SOAP(add = "AddSalesOpporStage",
        update = "UpdateSalesOpporStage")
public class Stage extends BaseBusinessObject {

    @JSON(name = "StageKey")
    public String stageKey;

    @JSON(name = "StageName")
    public String stageName;

    @JSON(name = "DefaultRate")
    public String defaultRate;

    /**
     * Both fields share the SOAP name SalesOpportunities, and getSalesOpportunitiesInStage gives
     * the plain line priority.
     */
    @SOAP(name = "SalesOpportunities")
    public SalesOpportunitiesInStage salesOpportunitiesInStage;

    @SOAP(name = "SalesOpportunities")
    public SalesOpportunitiesInStageExt salesOpportunitiesInStageExt;

    /**
     * Prefers the plain line, then the Ext's nested line, which may itself be null; a null result
     * makes both formatting methods do nothing.
     */
    private SalesOpportunitiesInStage getSalesOpportunitiesInStage(){
        if (salesOpportunitiesInStage != null){
            return salesOpportunitiesInStage;
        } else if (salesOpportunitiesInStageExt != null){
            return  salesOpportunitiesInStageExt.line;
        } else {
            return null;
        }
    }

    @SOAP(name = "SalesOpportunitiesLines")
    public ArrayList<SalesOpportunitiesLinesInStage> salesOpportunitiesLinesInStage;

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    /**
     * Strips % from the rate (25% becomes 25), normalizes maxLocalTotal only when company decimal
     * settings exist, converts both dates from dateFormat to compactDateFormat, and replaces
     * salesPerson with the code found for salesPersonName. percentageRate must be non-null.
     */
    public void formatFieldsOnSave(){
        SalesOpportunitiesInStage stageLine = getSalesOpportunitiesInStage();
        if (stageLine != null) {
            stageLine.percentageRate = stageLine.percentageRate.replace("%","");
            if (CompanyDetail.getInstance() != null && CompanyDetail.getInstance().mDecimalSetting != null)
                stageLine.maxLocalTotal = CompanyDetail.getInstance().mDecimalSetting.normalizeDecimal(stageLine.maxLocalTotal);

            stageLine.closingDate = DateUtils.convertDateString(stageLine.closingDate,DateUtils.dateFormat, DateUtils.compactDateFormat);
            stageLine.startDate = DateUtils.convertDateString(stageLine.startDate,DateUtils.dateFormat, DateUtils.compactDateFormat);
            stageLine.salesPerson = AllSalesEmployee.getInstance().getEmployeeCodeByName(stageLine.salesPersonName);
        }
    }

    @Override
    public String toString(){
        return stageName;
    }

    /**
     * Appends % only when it is absent, so 25 becomes 25% and 25% stays unchanged, then converts
     * both dates back from compactDateFormat to dateFormat; the amount normalization and the sales
     * person lookup are not undone.
     */
    public void resetFieldsFormat(){
        SalesOpportunitiesInStage stageLine = getSalesOpportunitiesInStage();
        if (stageLine != null) {
            if (stageLine.percentageRate.indexOf("%") == -1)
                stageLine.percentageRate = String.format("%s%%",stageLine.percentageRate);

            stageLine.closingDate = DateUtils.convertDateString(stageLine.closingDate, DateUtils.compactDateFormat,DateUtils.dateFormat);
            stageLine.startDate = DateUtils.convertDateString(stageLine.startDate,DateUtils.compactDateFormat,DateUtils.dateFormat);
        }
    }

}
