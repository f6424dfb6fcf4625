/*
 * Base for iterable lists of business objects; isEmpty is true exactly when the subclass
 * iterator's first hasNext is false.
 */
package b1.mobile.mbo.base;

import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.interfaces.IBusinessObject;

public abstract class BaseBusinessObjectList<T extends IBusinessObject> extends
		BaseBusinessObject implements IBusinessObject, Iterable<T> {

	public boolean isEmpty() {
		return !iterator().hasNext();
	}

	@Override
	public void setUserDefinedFields(UserDefinedFields userDefinedFields)
	{
		// Empty method just for implementation of the Interface.
	}
	
}
