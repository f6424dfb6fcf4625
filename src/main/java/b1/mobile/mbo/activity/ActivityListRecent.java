/*
 * Recent activities between StartTime and EndTime, read with the GetRecentActivity operation.
 */
package b1.mobile.mbo.activity;

import b1.mobile.annotation.SOAP;

@SOAP(get = "GetRecentActivity")
public class ActivityListRecent extends ActivityList {
    @SOAP(get="StartTime" )
    public String StartTime;

    @SOAP(get="EndTime" )
    public String EndTime;
}
