/*
 * Lists the available reports and opens the parameter screen for the one tapped. getData asks the
 * report list to load through the shared data-access listener. When that load succeeds, one row
 * decorator per report is appended to the collection behind the adapter.
 */
package b1.mobile.android.fragment.analytics;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.mbo.analytics.CrystalReport;
import b1.mobile.mbo.analytics.CrystalReportList;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class CrystalReportListFragment extends DataAccessListFragment3{

    CrystalReportList reportList = new CrystalReportList();
    SimpleListItemCollection listItemCollection = new SimpleListItemCollection<CrystalReportListItemDecorator>();
    GenericListAdapter adapter = new GenericListAdapter(listItemCollection);
    
    @Override
    protected int getTitleResId() {
        return R.string.REPORT_REPORTS;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
        reportList.get(getDataAccessListener());
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
        // The parent handles every result first, and only the report list's own load adds rows.
        if(reportList == businessObject){
            for (CrystalReport report : reportList) {
                listItemCollection.addItem(new CrystalReportListItemDecorator(report));
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Assumes the clicked position indexes the item collection directly.
        CrystalReport report = ((CrystalReportListItemDecorator)listItemCollection.getItem(position)).getData();
        // The parameter screen receives the result of report.copy(), not the list entry itself.
        Fragment fragment = new CrystalReportParamListFragment(report.copy());
        openFragment(fragment);
    }
    
    @Override
    protected void refresh() {
        // Success only appends rows, so the collection is cleared before reloading to avoid
        // listing each report twice.
        listItemCollection.clear();
        getData();
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

}
