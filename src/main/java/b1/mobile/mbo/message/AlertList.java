package b1.mobile.mbo.message;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.message.AlertDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get = "GetAlertList")
public class AlertList extends BaseBusinessObjectList<SimpleAlert> {

    public static final String ORDER_BY_DATE = "D";
    public static final String ORDER_BY_TYPE = "T";
    public static final String ORDER_BY_PRIORITY = "P";

    @SOAP(get = "Top")
    public int count;

    ArrayList<SimpleAlert> collection = new ArrayList<>();

    public String orderBy = ORDER_BY_DATE;
    
    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return AlertDAO.class;
    }
    
    public boolean isOrderByDate(){
    	return orderBy.compareTo(ORDER_BY_DATE) == 0;
    }
    
    public boolean isOrderByPriority(){
    	return orderBy.compareTo(ORDER_BY_PRIORITY) == 0;
    }
    
    public boolean isOrderByType(){
    	return orderBy.compareTo(ORDER_BY_TYPE) == 0;
    }

    @Override
    public Iterator<SimpleAlert> iterator() {
        return collection.iterator();
    }
}
