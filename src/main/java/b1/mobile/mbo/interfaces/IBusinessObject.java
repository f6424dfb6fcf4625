package b1.mobile.mbo.interfaces;

import b1.mobile.mbo.UserDefinedFields;

import org.json.JSONException;

public interface IBusinessObject {

	void cancelDataAccess();

	/**
	 * A malformed string surfaces as the checked JSONException, which every caller must handle.
	 */
	void deserializeFromJSON(String jsonStr) throws JSONException;

	/**
	 * detach the data access object
	 */
	void detachDataAccess();

	/**
	 * set user defined field info
	 * 
	 * @param udf the user defined fields
	 */
	void setUserDefinedFields(UserDefinedFields udf);

	/**
	 * serialize BO to XML
	 * 
	 * @return the XML representation
	 */
	String serializeToXML();

}
