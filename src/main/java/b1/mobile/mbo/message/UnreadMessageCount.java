package b1.mobile.mbo.message;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.message.MessageCountDAO;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

import org.json.JSONException;

@SOAP(get = "GetUnReadMessageCount")
public class UnreadMessageCount extends BaseBusinessObject {

    @JSON(name = "Count")
    public int count = 0;

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return MessageCountDAO.class;
    }
    
    @Override
    public void deserializeFromJSON(String jsonString) throws JSONException {
        if(jsonString.equals("")){
            return;
        }
        try{
            count = Integer.parseInt(jsonString);
        }catch(NumberFormatException ex){
            Logger.error(ex, ex.getMessage());
        }
    }

}
