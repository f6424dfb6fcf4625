package b1.mobile.mbo.message;

import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.message.AlertDAO;

public class Alert extends MessageBase {

    public Alert(String id) {
        super(id);
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return AlertDAO.class;
    }

}
