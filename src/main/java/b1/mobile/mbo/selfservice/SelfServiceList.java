/*
 * Describes the GetUDOMenuByFilter SOAP request, with CanApprove defaulting to Y. The JSON array
 * udos from the reply fills the list of self-service entries.
 */
package b1.mobile.mbo.selfservice;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge="udos")
@SOAP(get="GetUDOMenuByFilter")
public class SelfServiceList extends BaseBusinessObjectList<SelfService> {
    public ArrayList<SelfService> udos = null;

    @SOAP(get="CanApprove")
    public String CanApprove = "Y";
    
    @Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return DataAccessObject.class;
	}

	@Override
	public Iterator<SelfService> iterator() {
		// Creates an empty list when udos is still null, so iterating before a load yields no
		// elements instead of throwing, and later calls see that same list.
		if (null == udos) {
			udos = new ArrayList<SelfService>();
		}
		return udos.listIterator();
	}
}
