/*
 * An eagerly created singleton that loads all states through SystemDataReadObject and then groups
 * them by country code in countryStates. getCountryStates returns a DataProvider tied to one
 * country. Every such provider delegates loading and the loaded flag to this singleton, so loading
 * through any of them reloads all states. A successful load rebuilds the map before the stored
 * listener is notified.
 */
package b1.mobile.mbo.user;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.dao.user.SystemDataReadObject;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.State;
import b1.mobile.mbo.interfaces.IBusinessObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callbacks.DataProvider;

@JSON(bridge="collection")
@SOAP(get="GetAllState")
public class StateList extends BaseBusinessObject implements IDataAccessListener {
	private static StateList instance = new StateList();
	
	public static StateList getInstance() {
		return instance;
	}
	
	public ArrayList<State> collection = null;
	public Map<String, ArrayList<State>> countryStates = new HashMap<String, ArrayList<State>>();
	/**
	 * Only the listener from the latest loadData call is kept and notified.
	 */
	private IDataAccessListener listener = null;
	private boolean isDataLoaded = false;
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return SystemDataReadObject.class;
	}
	
	public boolean isDataLoaded() {
		return isDataLoaded;
	}

	public void loadData(IDataAccessListener listener) {
		this.listener = listener;
		
		this.get(this);
	}

	protected List<State> getStateList(String countryCode) {
		return countryStates.get(countryCode);
	}

	/**
	 * Stores only the country code and looks up the singleton each time it is called, so a
	 * provider created before loading sees the states once a load has finished.
	 */
	private static class CountryStates implements DataProvider {
		
		private String countryCode;
		
		public CountryStates(String countryCode) {
			this.countryCode = countryCode;
		}
		
		@Override
		public Object getData() {
			List<State> list = StateList.getInstance().getStateList(countryCode);
			// A country with no states gives an empty list, not null.
			return list == null ? new ArrayList<State>() : list;
		}

		@Override
		public boolean isDataLoaded() {
			return StateList.getInstance().isDataLoaded();
		}

		@Override
		public void loadData(IDataAccessListener listener) {
			StateList.getInstance().loadData(listener);
		}
	}
	
	public DataProvider getCountryStates(String countryCode) {
        return new CountryStates(countryCode);
	}
	
	@Override
	public void onPostDataAccess() {
	}

	@Override
	public void onPreDataAccess() {
	}

	@Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        if (businessObject == this) {
            isDataLoaded = true;
            // The map is built before the listener is notified, so a listener calling getData
            // already sees the grouped states.
            mapStateListToCountry();
            listener.onDataAccessSuccess(businessObject);
        }
	}
	
	@Override
	public void onDataAccessFailed(IBusinessObject businessObject, Throwable ex) {
		// Forwarded without an identity check, and it needs loadData to have set the listener.
		listener.onDataAccessFailed(businessObject, ex);
	}
	
	private void mapStateListToCountry() {
		// Cleared first so that a reload does not append duplicate states to the earlier lists.
		countryStates.clear();
		
		// States (US, CA), (US, NY) and (CA, ON) give {US: [CA, NY], CA: [ON]}, keeping each
		// country's states in load order.
		for (State state : collection) {
			String country = state.Country;
			if (countryStates.containsKey(country)) {
				countryStates.get(country).add(state);
			}
			else {
				ArrayList<State> states = new ArrayList<State>();
				states.add(state);
				countryStates.put(country, states);
			}
		}
	}
	
}
