package b1.mobile.mbo.message;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.message.AlertDAO;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DateUtils;

import java.util.Date;

public class SimpleAlert extends BaseBusinessObject {

    @JSON(name = "ID")
    public String id;

    @JSON(name = "TYpe")
    public String type;

    @JSON(name = "Subject")
    public String subject;

    @JSON(name = "Date")
    public String date;

    @JSON(name = "From")
    public String from;

    @JSON(name = "Status")
    public String status;

    @JSON(name = "Priority")
    public String priority;

    @JSON(name = "WasRead")
    public String wasRead;

    public Date getDate() {
        return DateUtils.parseDate(DateUtils.dateTimeShortFormat, date);
    }
    
    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return AlertDAO.class;
    }

    public boolean isRead() {
        return "Y".equals(wasRead);
    }

    public boolean setToRead() {
        if (!isRead()) {
            wasRead = "Y";
            new SetAlertRead(id).update();
            return true;
        }
        return false;
    }
}
