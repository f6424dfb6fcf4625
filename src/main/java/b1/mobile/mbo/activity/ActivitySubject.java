/*
 * Activity subject parsed from JSON as an ID and name pair, with no read data access class of its
 * own.
 */
package b1.mobile.mbo.activity;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ActivitySubject extends BaseBusinessObject {

    @JSON(name = "SubjectID")
    public String SubjectID;

    @JSON(name = "SubjectName")
    public String SubjectName;

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    /**
     * Shows the name when converted to text; returns null if SubjectName was never set.
     */
    @Override
    public String toString() {
        return SubjectName;
    }
}
