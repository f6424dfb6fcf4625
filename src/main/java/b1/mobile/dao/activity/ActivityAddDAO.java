/*
 * Adds an activity through the common add path. save requires full activity permission, and failed
 * adds get an activity-specific error title.
 */
package b1.mobile.dao.activity;

import b1.mobile.android.R;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

public class ActivityAddDAO extends DataAddObject{

	@Override
	@PermissionCheck(level = EPermissionLevel.Full, type = EPermissionType.PermissionForActivity)
    public void save(IBusinessObject businessObject, IDataAccessListener dataAccessListener) {
		super.save(businessObject, dataAccessListener);
	}

	@Override
	protected void setErrorTitle() {
		// Replaces the inherited error title; it is applied before the result is checked for
		// success.
		result.ErrorTitle = ResourceHelper.getString2(R.string.ACTIVITY_FAILED_TO_ADD_ACTIVITY);
	}
}
