package b1.mobile.mbo.message;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.message.ApprovalListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get = "GetMessageList")
public class ApprovalList extends BaseBusinessObjectList<SimpleApproval> {

    public static final String ORDER_BY_DATE = "D";
    public static final String ORDER_BY_TYPE = "T";

    public ArrayList<SimpleApproval> collection = new ArrayList<SimpleApproval>();

    public String orderBy = ORDER_BY_DATE;

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return ApprovalListDAO.class;
    }

    public boolean isOrderByDate() {
        return orderBy.compareTo(ORDER_BY_DATE) == 0;
    }

    public boolean isOrderByType() {
        return orderBy.compareTo(ORDER_BY_TYPE) == 0;
    }

    @Override
    public Iterator<SimpleApproval> iterator() {
        return collection.listIterator();
    }
}
