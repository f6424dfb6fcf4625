/*
 * Saves status updates through DataUpdateObject. Save passes the object and listener to the base
 * class unchanged, with no permission annotation.
 */
package b1.mobile.dao.opportunity;

import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class StatusUpdateDAO extends DataUpdateObject {
    @Override
    public void save(IBusinessObject newBusinessObject, IDataAccessListener l){
        super.save(newBusinessObject, l);
    }
}
