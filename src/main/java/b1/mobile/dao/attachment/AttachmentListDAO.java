/*
 * Passes get straight to the inherited DataAccessObject implementation, adding no permission check
 * or other behaviour.
 */
package b1.mobile.dao.attachment;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class AttachmentListDAO extends DataAccessObject {

    @Override
    public void get(IBusinessObject businessObject, IDataAccessListener dataAccessListener) {
        super.get(businessObject, dataAccessListener);
    }
}
