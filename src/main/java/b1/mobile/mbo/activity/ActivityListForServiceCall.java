/*
 * Service call activity list, read with GetActivityLst and serviceCallID.
 */
package b1.mobile.mbo.activity;

import b1.mobile.annotation.SOAP;

@SOAP(get = "GetActivityLst")
public class ActivityListForServiceCall extends ActivityList {
    @SOAP(get = "ServiceCallID")
    public String serviceCallID;
}
