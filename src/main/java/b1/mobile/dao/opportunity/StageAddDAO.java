/*
 * Saves new stage records through DataAddObject. The save override only delegates and carries no
 * permission requirement.
 */
package b1.mobile.dao.opportunity;

import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class StageAddDAO extends DataAddObject{
    @Override
    public void save(IBusinessObject newBusinessObject, IDataAccessListener l){
        super.save(newBusinessObject, l);
    }
}
