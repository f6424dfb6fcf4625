/*
 * Saves changes to an existing business partner through DataUpdateObject; unlike the add DAO, save
 * carries no permission annotation.
 */
package b1.mobile.dao.businesspartner;

import b1.mobile.android.R;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.ResourceHelper;

public class BusinessPartnerUpdateDAO extends DataUpdateObject {

	@Override
	public void save(IBusinessObject businessObject, IDataAccessListener listener) {
		super.save(businessObject, listener);
	}

	/**
	 * Fills the base result's error title with the localized update-failure text.
	 */
	@Override
	protected void setErrorTitle() {
		result.ErrorTitle = ResourceHelper.getString2(R.string.BP_FAILED_TO_UPDATE_BP);
	}

}
