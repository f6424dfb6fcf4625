/*
 * Reads a single activity by delegating get to DataAccessObject2 unchanged. The override carries
 * the annotation requiring read-level permission for activities.
 */
package b1.mobile.dao.activity;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject2;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class ActivityDAO extends DataAccessObject2{

    @Override
    @PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForActivity)
    public void get(IBusinessObject businessObject,
                    IDataAccessListener dataAccessListener) {
        super.get(businessObject, dataAccessListener);
    }
}
