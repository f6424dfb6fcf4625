/*
 * Loads a list of business partners through DataAccessObject; get only delegates, carrying the
 * same business partner read permission annotation as the single-partner DAO.
 */
package b1.mobile.dao.businesspartner;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class BusinessPartnerListDAO extends DataAccessObject {

	@Override
	@PermissionCheck(type = EPermissionType.PermissionForBP ,level = EPermissionLevel.Read)
	public void get(IBusinessObject businessObject, IDataAccessListener listener) {
		super.get(businessObject, listener);
	}
}
