/*
 * Shows one Solution read-only as a single group of title/value rows: subject, owner, status,
 * update date, symptom, cause and remarks. The Solution comes ready in the arguments under
 * SOLUTION, as put there by SolutionListFragment, so onCreate only reads it and builds the group,
 * and getData loads nothing.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.BaseAdapter;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.service.Solution;
import app.mobile.util.ResourceHelper;

/**
 * show the solution detail info.
 */
public class SolutionDetailFragment extends DataAccessListFragment2 {

  Solution solution = null;
  GroupListItemCollection listItemCollection = new GroupListItemCollection();
  GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before generalGroup, which reads the Solution's fields when creating each row.
    solution = (Solution) getArguments().getSerializable("SOLUTION");
    listItemCollection.addGroup(generalGroup());
  }


  /**
   * Each row gets the field values as they are at this call, so later reassignments on the
   * Solution are not shown unless the group is rebuilt.
   */
  public GroupListItemCollection.ItemList generalGroup() {
    GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();
    group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOLUTION), solution.subject));
    group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOOWNER), solution.ownerName));
    // Status uses the localized name from the Solution rather than a raw field.
    group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOSTATUS), solution.getStatusNameLocalized()));
    group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOUPDATED), solution.dateUpdate));
    group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOSYMPTOM), solution.symptom));
    group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOCAUSE), solution.cause));
    group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SERVICE_CALL_SOREMARKS), solution.description));
    return group;
  }


  @Override
  protected void getData() {
  }

  @Override
  protected int getTitleResId() {
    return R.string.SERVICE_CALL_SOLUTIONS_INFO;
  }

  @Override
  protected IGenericListItemCollection getListItemCollection() {
    return listItemCollection;
  }

  @Override
  protected BaseAdapter getCustomizedListAdapter() {
    return listAdapter;
  }


  /**
   * Adds no items of its own, so the page has no actions beyond those from the base class.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

  }
}
