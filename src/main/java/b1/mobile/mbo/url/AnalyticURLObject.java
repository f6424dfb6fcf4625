/*
 * Wraps a URL for analytics reads through AnalyticBasicDAO and keeps the response text as-is in
 * result, without parsing it as JSON.
 */
package b1.mobile.mbo.url;

import b1.mobile.dao.AnalyticBasicDAO;
import b1.mobile.dao.interfaces.IDataAccess;

import org.json.JSONException;

public class AnalyticURLObject extends URLObject {
	
	protected String result;
	
	public AnalyticURLObject(String url) {
		super(url);
	}

	@Override
	public void deserializeFromJSON(String result) throws JSONException {
		this.result = result;
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return AnalyticBasicDAO.class;
	}
}
