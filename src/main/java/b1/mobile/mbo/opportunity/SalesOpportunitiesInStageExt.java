/*
 * Groups a business partner, contact, remarks, sales person and UDFs with one
 * SalesOpportunitiesInStage line for SOAP. Stage holds this class under the same
 * SalesOpportunities name as a plain line and reads its line only when the plain field is null.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;

public class SalesOpportunitiesInStageExt extends BaseBusinessObject {

    @SOAP(name = "CardCode")
    public String cardCode;

    @SOAP(name = "ContactPerson")
    public String contactPerson;

    @SOAP(name = "Line")
    public SalesOpportunitiesInStage line;

    @SOAP(name = "GeneralRemarks")
    public String generalRemarks;

    public String salesPersonName;

    @SOAP(name = "SalesPerson")
    public String salesPerson;

    @SOAP (name = "udf")
    public UserDefinedFields userDefinedFields;

    @SOAP(name = "SequentialNo")
    public String sequentialNo;

    /**
     * Filters the argument by preference and stores that same object, so a null argument cannot be
     * passed.
     */
    @Override
    public void setUserDefinedFields(UserDefinedFields userDefinedFields){
        userDefinedFields.filterUDFByPreference();
        this.userDefinedFields = userDefinedFields;
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }
}
