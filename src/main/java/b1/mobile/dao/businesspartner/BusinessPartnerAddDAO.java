/*
 * Adds a new business partner through DataAddObject, putting a permission check on save and giving
 * a localized error title for a failed add.
 */
package b1.mobile.dao.businesspartner;

import b1.mobile.android.R;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

import b1.mobile.permssion.PermissionOfficer;

public class BusinessPartnerAddDAO extends DataAddObject {

	/**
	 * Grants add rights when the user has Full level permission for adding either customers or
	 * leads; the PermissionCheck annotation on save names this method in its eval attribute.
	 */
	public boolean hasPermissionForAddingBP() {
		PermissionOfficer permissionManager = PermissionOfficer.getInstance();
		return permissionManager
				.evaluatePermission(EPermissionType.PermissionForAddingCustomer, EPermissionLevel.Full)
				|| permissionManager
				.evaluatePermission(EPermissionType.PermissionForAddingLead, EPermissionLevel.Full);
	}

	@Override
	@PermissionCheck(type = EPermissionType.PermissionForAddingBP, level= EPermissionLevel.Full, eval = "hasPermissionForAddingBP")
	public void save(IBusinessObject businessObject, IDataAccessListener listener) {
		super.save(businessObject, listener);
	}

	/**
	 * Overrides the base hook so a failed add reports the business-partner-specific localized
	 * title in the result.
	 */
	@Override
	protected void setErrorTitle() {
		result.ErrorTitle = ResourceHelper.getString2(R.string.BP_FAILED_TO_ADD_BP);
	}

}
