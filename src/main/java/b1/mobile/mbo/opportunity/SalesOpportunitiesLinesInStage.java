/*
 * One row identified only by its sequence number, sent as a SOAP row on add and update; Stage
 * keeps a list of these rows.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(add = "row",update = "row")
public class SalesOpportunitiesLinesInStage extends BaseBusinessObject {


    @SOAP(name = "SequenceNo")
    public String sequenceNo;

    /**
     * Sets the sequence number at construction, while the no-argument form leaves it null.
     */
    public SalesOpportunitiesLinesInStage(String sequence){
        sequenceNo = sequence;
    }

    public SalesOpportunitiesLinesInStage(){

    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }
}
