/*
 * Activity list for a business partner, adding StartTime and EndTime as SOAP get parameters.
 */
package b1.mobile.mbo.activity;

import b1.mobile.annotation.SOAP;

public class ActivityListForBP extends ActivityList {

    @SOAP(get="StartTime" )
    public String StartTime;

    @SOAP(get="EndTime" )
    public String EndTime;
}
