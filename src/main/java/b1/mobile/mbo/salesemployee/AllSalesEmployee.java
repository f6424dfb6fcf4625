/*
 * Keeps one shared in-memory list of sales employees and lets callers look up a code by name or a
 * name by code. A caller first calls loadData with a listener. loadData stores the listener and
 * starts the inherited get call, which reads through AllSalesEmployeeDAO into SalesEmployeeList.
 * Failures go straight on to the listener. Success goes on only when it reports this object, after
 * which isDataLoaded returns true.
 */
package b1.mobile.mbo.salesemployee;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.dao.salesemployee.AllSalesEmployeeDAO;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;

import callbacks.DataProvider;

import java.util.ArrayList;

@JSON(bridge="SalesEmployeeList")
@SOAP(get="GetAllSalesEmployee")
public class AllSalesEmployee extends BaseBusinessObject implements DataProvider, IDataAccessListener{

	private static AllSalesEmployee instance = null;

	private boolean isDataLoaded = false;
	public ArrayList<SalesEmployee> SalesEmployeeList;
	private AllSalesEmployee(){
		
	}
	
	private IDataAccessListener listener = null; 
	
	/**
	 * Creates the single instance lazily on the first call, with no locking.
	 */
	public static AllSalesEmployee getInstance(){
		if(null == instance){
			instance = new AllSalesEmployee();
		}
		return instance;
	}
	
	@Override
	public Object getData() {
		return SalesEmployeeList;
	}
	
	
	/**
	 * Returns the code of the first employee whose name matches, ignoring case, or null if the
	 * list is not loaded or nothing matches; getEmployeeNameByCode works the same way in reverse.
	 */
	public String getEmployeeCodeByName(String name){
		if ( null != SalesEmployeeList) {
			for (SalesEmployee employee : SalesEmployeeList) {
				if (employee.SlpName.equalsIgnoreCase(name)) {
					return employee.SlpCode;
				}
			}
		}
		return null;
	}
	
	public String getEmployeeNameByCode(String code){
		if ( null != SalesEmployeeList) {
			for (SalesEmployee employee : SalesEmployeeList) {
				if (employee.SlpCode.equalsIgnoreCase(code)) {
					return employee.SlpName;
				}
			}
		}
		return null;
	}
	

	@Override
	public void onPreDataAccess() {
		
	}

	@Override
	public void onPostDataAccess() {
		
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return AllSalesEmployeeDAO.class;
	}

	@Override
	public boolean  isDataLoaded(){
		return isDataLoaded;
	}
	
	@Override
	public void loadData(IDataAccessListener listener){
		this.listener = listener;
		get(this);
	}
	
	@Override
	public void onDataAccessFailed(IBusinessObject bo, Throwable exception) {
		listener.onDataAccessFailed(bo, exception);
	}
	
	@Override
	public void onDataAccessSuccess(IBusinessObject bo) {
		if(bo == this){
			isDataLoaded = true;
			listener.onDataAccessSuccess(this);
		}
	}

}
