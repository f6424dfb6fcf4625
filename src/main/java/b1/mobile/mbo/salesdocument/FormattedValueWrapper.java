/*
 * Pairs a raw value with its display form; setValue copies either one string into both fields or
 * both fields from another wrapper.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A helper class wrapping a value together with its formatted form.
 */
public class FormattedValueWrapper extends BaseBusinessObject {
	public @JSON(name = "Value") String Value;
	public @JSON(name = "FormattedValue") String FormattedValue;
	
	public void setValue(String value){
		Value = value;
		FormattedValue = value;
	}
	
	/**
	 * A null wrapper argument throws NullPointerException.
	 */
	public void setValue(FormattedValueWrapper value){
		Value = value.Value;
		FormattedValue = value.FormattedValue;
	}
	
	@Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}
}
