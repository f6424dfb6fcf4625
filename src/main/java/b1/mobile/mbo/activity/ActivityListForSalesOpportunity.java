/*
 * Activity list for one opportunity, queried by opprID and lineNum.
 */
package b1.mobile.mbo.activity;

import b1.mobile.annotation.SOAP;

public class ActivityListForSalesOpportunity extends ActivityList {
    @SOAP(get = "OpprID")
    public String opprID;

    @SOAP(get = "LineNum")
    public String lineNum;
}
