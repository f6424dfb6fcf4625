/*
 * Reads an activity list by delegating get to DataAccessObject unchanged. The override carries the
 * annotation requiring read-level permission for activities.
 */
package b1.mobile.dao.activity;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class ActivityListDAO extends DataAccessObject {
    @Override
    @PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForActivity)
    public void get(IBusinessObject businessObject, IDataAccessListener dataAccessListener) {
        super.get(businessObject, dataAccessListener);
    }
}
