package b1.mobile.mbo;

import b1.mobile.annotation.JSON;

/**
 * submit result. used to get approval status and template name.
 */
public class SalesDocumentSubmitterResult extends DataWriteResult {

    //approval template name.
    @JSON(name = "TemplateName")
    public String templateName;

    //approval status.
    @JSON(name = "ApprovalStatus")
    public String approvalStatus;
}
