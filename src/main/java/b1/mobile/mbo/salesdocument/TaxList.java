/*
 * Fetches the tax codes for one item: a caller sets itemCode, loadData delegates to the inherited
 * get(listener), and getReadDataAccessClass names TaxListDAO as the reader. As a DataProvider,
 * getData returns taxArrayList, and isDataLoaded reports whether that list has been filled.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.dao.salesdocument.TaxListDAO;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

import callbacks.DataProvider;

@SOAP(get = "GetTaxCode")
@JSON(bridge = "taxArrayList")
public class TaxList extends BaseBusinessObject implements DataProvider {
	
	public @SOAP(get = "ItemCode") String itemCode;
	
	public ArrayList<Tax> taxArrayList;
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return TaxListDAO.class;
	}
	
	@Override
	public Object getData() {
		return taxArrayList;
	}

	@Override
	public boolean isDataLoaded() {
		// An empty list still counts as loaded; only null means not loaded.
		return taxArrayList != null;
	}

	@Override
	public void loadData(IDataAccessListener listener) {
		get(listener);
		
	}
	
	public static class Tax extends BaseBusinessObject {
		public @JSON(name="Code") String TaxCode;
		public @JSON(name="Name") String TaxName;
		public @JSON(name="Rate") String TaxRate;
		
		@Override
	    public Class<? extends IDataAccess> getReadDataAccessClass() {
			return null;
		}
		
		@Override
		public String toString() {
			// Name and rate are joined by a tab, for example "VAT" and "20" give "VAT\t20".
			return String.format("%s\t%s", TaxName, TaxRate);
		}
	}

}
