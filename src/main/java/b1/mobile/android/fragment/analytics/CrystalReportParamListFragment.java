/*
 * Collects the selection criteria for one report and opens it once they are complete. The same
 * report.get call serves both steps. The first load returns the parameters, which are rebuilt into
 * grouped items with this fragment registered as each parameter's change listener. The Done action
 * serializes the entered values and loads again. When a load reports the report ready to open, the
 * back stack is popped and the report is saved and opened.
 */
package b1.mobile.android.fragment.analytics;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.mbo.analytics.CrystalReport;
import b1.mobile.mbo.analytics.CrystalReportParam;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.ResourceHelper;

import callbacks.DataChangeListener;

public class CrystalReportParamListFragment extends DataAccessListFragment2 implements DataChangeListener{

    CrystalReport report;
    GroupListItemCollection itemCollection  = new GroupListItemCollection();
    /**
     * Stays null until the first successful load that has parameters builds it.
     */
    GenericListAdapter adapter;
    CrystalReportParamGroupBuilder itemsBuilder = new CrystalReportParamGroupBuilder();
    
    public CrystalReportParamListFragment(CrystalReport report) {
        this.report = report;
    }

    @Override
    protected int getTitleResId() {
        return R.string.REPORT_SELECTION_CRITERIA;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
        report.get(getDataAccessListener());     
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return itemCollection;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!report.hasParameters()) { 
            return;
        }
        
        // Done stays disabled until isAllRequiredMet is true. onDataChanged invalidates the menu,
        // so this check reruns after each edit.
        MenuItem item = menu.add(1, 1, 1, R.string.COMMON_DONE);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable._navigation_accept);
        item.setEnabled(isAllRequiredMet());
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                report.prepareSerializedParam();
                report.get(getDataAccessListener());
                // Returning false leaves the click unconsumed, so normal menu handling still runs.
                return false;
            }
        });
    }
    
    /**
     * Returns true for a report with no parameters, because the loop has nothing to reject.
     */
    private boolean isAllRequiredMet(){
        for(CrystalReportParam param : report.getParamList()){
            if(!param.isRequiredMeet()){
                return false;
            }
        }
        return true;
    }
    
    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
        if(businessObject == report){
            if(report.isReadyToOpen()){
                // The back stack is popped before saveAndOpen is called.
                getActivity().getSupportFragmentManager().popBackStack();
                report.saveAndOpen();
            }
            else{
                if(report.hasParameters()){
                    for(CrystalReportParam param: report.getParamList()){
                        param.setListener(this);
                    }
                    // Replaces the collection and adapter instead of filling the old ones, so
                    // getListItemCollection and getCustomizedListAdapter return the new instances
                    // from here on.
                    itemCollection = itemsBuilder.setParams(report.getParamList()).buildItems();
                    adapter = new GenericListAdapter(itemCollection);
                    invalidateOptionsMenu();
                }
            }
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Asks the report to cancel its pending data access once the fragment is detached.
        report.cancelDataAccess();
    }
    
    @Override
    public void onDataAccessFailed(IBusinessObject businessObject, Throwable throwable) {
        // Only subclasses of java.lang.Error show this toast, and they skip the parent's handling.
        // Exceptions go to the parent.
        if(throwable instanceof Error){
            Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.REPORT_FAILED_LOAD), Toast.LENGTH_LONG).show();
        }
        else
            super.onDataAccessFailed(businessObject, throwable);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(itemCollection.getItem(position));
    }

    @Override
    public void onDataChanged(Object data, Object from) {
        // Called by each parameter this fragment registered on. The rows are redrawn and the menu
        // is rebuilt, so Done is re-enabled or disabled against the current values.
        adapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }
}
