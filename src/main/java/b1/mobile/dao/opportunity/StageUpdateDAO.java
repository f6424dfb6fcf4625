/*
 * Updates existing stage records through DataUpdateObject. Save delegates unchanged and declares
 * no permission requirement.
 */
package b1.mobile.dao.opportunity;

import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class StageUpdateDAO extends DataUpdateObject {
    @Override
    public void save(IBusinessObject newBusinessObject, IDataAccessListener l){
        super.save(newBusinessObject, l);
    }
}
