package b1.mobile.mbo.salesdocument.delivery;

import b1.mobile.dao.NullDataAccessObject;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.salesdocument.BaseSubmitter;

/**
 * The business object to submit changes to delivery documents.
 */
public class DeliverySubmitter extends BaseSubmitter {
    @Override
    public Class<? extends IDataAccess> getUpdateDataAccessClass() {
        return NullDataAccessObject.class;
    }
}
