package b1.mobile.mbo.message;

import b1.mobile.android.R;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.message.ApprovalDAO;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceHelper;

import java.util.Date;

@SOAP(get = "GetAlertInfoById")
public class SimpleApproval extends BaseBusinessObject {

    @JSON(name = "ID")
    @SOAP(get = "alertID")
    public String id = null;

    @JSON(name = "Type")
    public String type = null;

    @SOAP(get = "page")
    public int page = 0;

    @JSON(name = "Subject")
    public String subject = null;

    @JSON(name = "Date")
    public String date_str = null;

    @JSON(name = "From")
    public String from = null;

    @JSON(name = "Priority")
    public String priority = null;

    @JSON(name = "WasRead")
    public String wasRead = null;

    @JSON(name = "Status")
    public String status = null;

    @JSON(name = "LocalKey")
    public String localKey = null;

    @JSON(name = "StepCode")
    @SOAP(get = "stepCode")
    public String stepCode = null;

    public Date getDate() {
        return DateUtils.parseDate(DateUtils.dateTimeShortFormat, date_str);
    }

    public int getIconId() {
        int id = R.drawable._content_read;
        if (!isRead()) {
            id = R.drawable._content_unread;
        }
        else if ("N".equals(status)) {
            id = R.drawable.approval_rejected;
        }
        else if ("A".equals(status) || "P".equals(status) || "Y".equals(status)) {
            id = R.drawable.approval_approved;
        }
        return id;
    }

    
    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return ApprovalDAO.class;
    }

    public boolean isRead() {
        if (wasRead != null) {
            return wasRead.equals("Y");
        }

        return false;
    }

    public boolean setToRead() {
        if (!isRead()) {
            wasRead = "Y";
            new SetAlertRead(id).update();
            return true;
        }
        return false;
    }

    public String getTitle() {
        return ResourceHelper.getStringByName(localKey);
    }

    public String getStatusLocalized() {
        if ("N".equals(status)) {
            return ResourceHelper.getString(R.string.APPROVAL_REJECTED);
        }
        else if ("A".equals(status) || "P".equals(status) || "Y".equals(status)) {
            return ResourceHelper.getString(R.string.APPROVAL_APPROVED);
        }
        else {
            return "";
        }
    }
}
