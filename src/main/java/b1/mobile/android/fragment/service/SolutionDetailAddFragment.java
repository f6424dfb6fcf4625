/*
 * Lets the user fill in a new Solution for a service call and save it. onCreate creates the
 * Solution with a starting status, recovers the service call and builds the editable rows, which
 * bind to the Solution's fields and report edits back through onDataChanged. Each edit re-checks
 * whether the Done menu item may be enabled, and Done copies the service call's keys into the
 * Solution and hands it to SolutionAddDAO. A successful write broadcasts
 * "servicecall-solution-changes", shows a toast and pops this page off the back stack.
 */
package b1.mobile.android.fragment.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.ComplexListItemCollection;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.service.SolutionAddDAO;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.Solution;
import app.mobile.util.OptionList;
import app.mobile.util.ResourceHelper;
import callbacks.DataChangeListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Add solution page.
 */
public class SolutionDetailAddFragment extends DataAccessListFragment2 implements DataChangeListener {
  /**
   * Created fresh in onCreate; the rows from buildDataSource read and write its fields, so they
   * must be built after it exists.
   */
  private Solution solution = null;
  private ServiceCall serviceCall = null;
  private ComplexListItemCollection listItemCollection = new ComplexListItemCollection();
  private GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
  /**
   * Added disabled in onCreateOptionsMenu and toggled by updateDoneMenuItemState.
   */
  MenuItem doneMenuItem = null;

  /**
   * Keeps the call both in the field and in the arguments Bundle under SERVICE_CALL, so onCreate
   * can still find it when only the Bundle survives.
   */
  public SolutionDetailAddFragment(ServiceCall serviceCall) {
    this.serviceCall = serviceCall;
    if (serviceCall != null) {
      Bundle args = new Bundle();
      args.putSerializable("SERVICE_CALL", serviceCall);
      setArguments(args);
    }
  }

  public SolutionDetailAddFragment() {
    this(null);
  }

  private void buildDataSource() {
    // Only the subject row is marked required, the same field that updateDoneMenuItemState checks.
    listItemCollection.addItem(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOLUTION), solution, "subject", this).setRequired(true));
    listItemCollection.addItem(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOSYMPTOM), solution, "symptom", this));
    // The status row offers the entries of statusNameList; picking one reaches onDataChanged with
    // an OptionList.Option, whose key becomes statusNum.
    listItemCollection.addItem(MBOFieldListItemFactory.createListItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOSTATUS), solution, "statusNameLocalized", solution.statusNameList.getItems(), this));
    listItemCollection.addItem(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOCAUSE), solution, "cause", this));
    listItemCollection.addItem(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOREMARKS), solution, "description", this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    solution = new Solution();
    solution.statusNum = "-3";
    solution.statusNameLocalized = solution.getStatusNameLocalized();
    // Null when built through the no-arg constructor, for example when Android re-creates the
    // fragment, so the call is read back from the arguments.
    if (serviceCall == null) {
      serviceCall = (ServiceCall) getArguments().getSerializable("SERVICE_CALL");
    }
    buildDataSource();
  }

  @Override
  protected void getData() {
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    doneMenuItem = menu.add(0, 0, 0, ResourceHelper.getString(R.string.COMMON_DONE));
    doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    doneMenuItem.setIcon(R.drawable._navigation_accept);
    doneMenuItem.setEnabled(false);
    doneMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        saveSolution();
        return false;
      }
    });
  }

  @Override
  protected int getTitleResId() {
    return R.string.SERVICE_CALL_CREATE_SOLUTION;
  }

  protected void updateDoneMenuItemState() {
    // The subject alone decides: null or "" leaves Done disabled, while "Fix" enables it.
    if (solution.subject != null && solution.subject.length() > 0) {
      doneMenuItem.setEnabled(true);
    } else {
      doneMenuItem.setEnabled(false);
    }
  }

  private void saveSolution() {
    solution.itemCode = serviceCall.itemCode;
    solution.serviceCallID = serviceCall.callID;
    // Links the new Solution to its service call before saving; the DAO's answer comes back
    // through onDataAccessSuccess.
    solution.solutions = serviceCall.solutions;
    DataAccessObjectFactory.<SolutionAddDAO>getInstance(SolutionAddDAO.class).save(solution, getDataAccessListener());
  }

  @Override
  protected IGenericListItemCollection getListItemCollection() {
    return listItemCollection;
  }

  @Override
  protected BaseAdapter getCustomizedListAdapter() {
    return listAdapter;
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    navigateTo(listItemCollection.getItem(position));
  }

  @Override
  public void onDataAccessSuccess(IBusinessObject result) {
    super.onDataAccessSuccess(result);
    // The activity check skips the toast and navigation when the fragment is no longer attached;
    // the broadcast lets the solution list reload.
    if (result instanceof DataWriteResult && getActivity() != null) {
      Intent intent = new Intent("servicecall-solution-changes");
      LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
      Toast.makeText(getActivity(), ResourceHelper.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
      getFragmentManager().popBackStack();
    }
  }

  @Override
  public void onDataChanged(Object source, Object changeInfo) {
    if (source instanceof OptionList.Option) {
      solution.statusNum = ((OptionList.Option) source).key;
    }
    updateDoneMenuItemState();
    listAdapter.notifyDataSetChanged();
  }
}
