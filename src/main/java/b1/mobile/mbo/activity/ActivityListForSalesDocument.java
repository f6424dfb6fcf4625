/*
 * Activity list narrowed to one sales document by docEntry and docType.
 */
package b1.mobile.mbo.activity;

import b1.mobile.annotation.SOAP;

public class ActivityListForSalesDocument extends ActivityList {
    @SOAP(get = "docEntry")
    public String docEntry;

    @SOAP(get = "DocType")
    public String docType;
}
