/*
 * Activity type parsed from JSON as an ID and name pair, with no read data access class of its
 * own.
 */
package b1.mobile.mbo.activity;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ActivityType extends BaseBusinessObject {

    @JSON(name = "TypeID")
    public String TypeID;

    @JSON(name = "TypeName")
    public String TypeName;

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    /**
     * Shows the name when converted to text; returns null if TypeName was never set.
     */
    @Override
    public String toString() {
        return TypeName;
    }
}
