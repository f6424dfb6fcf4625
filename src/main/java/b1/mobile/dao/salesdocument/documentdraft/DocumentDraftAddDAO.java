/*
 * Saves new document drafts through DataAddObject. Unlike the submitter add DAOs, save forwards
 * its arguments unchanged and declares no permission requirement.
 */
package b1.mobile.dao.salesdocument.documentdraft;

import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class DocumentDraftAddDAO extends DataAddObject {
    @Override
    public void save(IBusinessObject newBusinessObject, IDataAccessListener l) {
        super.save(newBusinessObject, l);
    }
}
