/*
 * Base for business objects: it tracks whether an object is loaded and holds at most one data
 * access, created by DataAccessObjectFactory from the subclass's read or update class. get starts
 * a read only when no access is held; detachDataAccess or cancelDataAccess clears the field so a
 * later read can start.
 */
package b1.mobile.mbo.base;

import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.serialization.MBOSerializer;
import app.mobile.serialization.SerializerFactory;

import java.io.Serializable;

import org.json.JSONException;

public abstract class BaseBusinessObject implements IBusinessObject, Serializable {

	/**
	 * Set only by setLoaded and never reset here; copyFrom can only pass true along.
	 */
	private boolean mIsLoaded = false;

	private IDataAccess currentDataAccess = null;

	@Override
	public void cancelDataAccess() {
		// cancel current data access
		if (currentDataAccess != null) {
			currentDataAccess.cancel();
			detachDataAccess();
		}
	}

	// Copies the loaded state from another business object
	public void copyFrom(BaseBusinessObject baseBusinessObject) {
		if (baseBusinessObject.isLoaded()) {
			this.setLoaded();
		}
	}

	@Override
	public void deserializeFromJSON(String json) throws JSONException {
		SerializerFactory.createFor(this).parse(this, json);
	}

	@Override
	public void detachDataAccess() {
		currentDataAccess = null;
	}

	// Starts reading through the read data access class, unless a data access
	// is already running
	public void get(IDataAccessListener listener) {
		// A null read class, as Address returns, makes get do nothing; an access still held blocks
		// a second read until detachDataAccess runs.
		if (this.getReadDataAccessClass() != null && currentDataAccess == null) {
			currentDataAccess = DataAccessObjectFactory.getInstance(this.getReadDataAccessClass());
			currentDataAccess.get(this, listener);
		}
	}

	public abstract Class<? extends IDataAccess> getReadDataAccessClass();

	public Class<? extends IDataAccess> getUpdateDataAccessClass() {
		return null;
	}

	public boolean isLoaded() {
		return mIsLoaded;
	}

	@Override
	public String serializeToXML() {
		MBOSerializer serializer = MBOSerializer.create();
		return serializer.serializeForGet(this);
	}

	public void setLoaded() {
		this.mIsLoaded = true;
	}

	@Override
	public void setUserDefinedFields(UserDefinedFields userDefinedFields) {
	}

	/**
	 * Unlike get, update replaces any held access without checking it, and does nothing while
	 * getUpdateDataAccessClass returns null as in this base.
	 */
	public final void update(IDataAccessListener listener) {
		if (getUpdateDataAccessClass() != null) {

			currentDataAccess = DataAccessObjectFactory
					.getInstance(getUpdateDataAccessClass());
			currentDataAccess.save(this, listener);
		}
	}

}
