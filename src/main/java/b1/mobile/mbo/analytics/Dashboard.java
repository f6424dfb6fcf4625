/*
 * Carries one dashboard entry's name, id, type, code and path read from JSON; it has no read
 * data-access class of its own.
 */
package b1.mobile.mbo.analytics;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

public class Dashboard extends BaseBusinessObject {
	public static final String DASHBOARD_CASHFLOW = "SAP_MOBILE_DASHBOARD_002";

	@JSON(name = "name")
	public String name;

	@JSON(name = "id")
	public String id;

	@JSON(name = "type")
	public String type;

	@JSON(name = "code")
	public String code;

	@JSON(name = "path")
	public String path;

	public Dashboard() {
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}

}
