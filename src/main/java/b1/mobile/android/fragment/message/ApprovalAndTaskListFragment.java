/*
 * Shows approvals and approval tasks in one date-sorted indexed list. Loading runs in sequence:
 * approvals first, then, once they succeed, the task list. The tasks are then appended to the
 * approval collection, the unread approval count is set, a local "unread_approval_change"
 * broadcast is sent, and only then does the inherited success handling run. Two flags gate
 * onPostDataAccess so it proceeds only when both loads are done, and refresh clears them. Opening
 * an entry branches on whether it is a task or an approval.
 */
package b1.mobile.android.fragment.message;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.module.ModuleManager;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.IndexedListItem;
import b1.mobile.android.widget.IndexedListItemCollection;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.message.ApprovalList;
import b1.mobile.mbo.message.SimpleApproval;
import b1.mobile.mbo.selfservice.ApprovalTask;
import b1.mobile.mbo.selfservice.ApprovalTaskList;

import java.util.ArrayList;

public class ApprovalAndTaskListFragment extends ApprovalListFragment {

	private ApprovalTaskList taskList = new ApprovalTaskList();
	/**
	 * Together with the inherited loaded flag, this gates onPostDataAccess until both requests
	 * have succeeded.
	 */
	private boolean taskListLoaded = false;
	
	private IndexedListItemCollection itemCollection = new IndexedListItemCollection();
	private GenericListAdapter adapter;
	
	public ApprovalAndTaskListFragment() {
		super();
		itemCollection.addViewType(ApprovalListItemDecorator.LAYOUT);
		itemCollection.addViewType(IndexedListItemCollection.IndexedListSectionHeader.LAYOUT);
		adapter = new GenericListAdapter(itemCollection);
	}

	/**
	 * Tasks are appended after the approvals. A missing task list or task collection leaves
	 * approvals unchanged, and a null approval collection is created first.
	 */
	private void mergeTasksIntoApprovals() {
		// add task into approval list
		if (taskList == null || taskList.collection == null) {
			return;
		}
		if (approvals.collection == null) {
			approvals.collection = new ArrayList<SimpleApproval>();
		}
		for (ApprovalTask approval : taskList) {
			approvals.collection.add(approval);
		}
	}
	
	/**
	 * Approvals and merged tasks are sorted together by date before rows are built, so tasks sit
	 * among approvals rather than after them.
	 */
	@Override
	protected void buildDataSource() {
		itemCollection.clear();
		sortByDate();

		for (SimpleApproval data : this.approvals) {
			IndexedListItem<SimpleApproval> decorator = new ApprovalListItemDecorator(data);
			decorator.setIndexStrategy(getIndexStrategy());

			itemCollection.addItem(decorator);
		}
	}
	
	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return this.adapter;
	}

	@Override
	protected void getData() {
		approvals.get(this.getDataAccessListener());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return itemCollection;
	}

	@Override
	protected int getTitleResId() {
		return R.string.APPROVAL_APPROVALS;
	}

	@Override
	protected boolean isSupportRefresh() {
		return true;
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject businessObject) {
		// The approval load does not reach the superclass handler. It only starts the task
		// request, so the list is built once, after merging.
		if (businessObject instanceof ApprovalList) {
			loaded = true;
			if (taskList.collection != null) {
				// Tasks from an earlier load are cleared before fetching again.
				taskList.collection.clear();
			}
			taskList.get(this.getDataAccessListener());
		} else if (businessObject instanceof ApprovalTaskList) {
			taskListLoaded = true;
			mergeTasksIntoApprovals();
			// The unread count is set to the total number of entries, approvals plus merged tasks,
			// and is not filtered by read state.
			ModuleManager.getInstance().initUnreadApprovalCount(approvals.collection.size());
			
			Intent intent = new Intent("unread_approval_change");
			LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);		
			super.onDataAccessSuccess(businessObject);
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	public void onPostDataAccess() {
		// Until both loads have succeeded, the post-access step is skipped entirely.
		if (this.loaded && this.taskListLoaded) {
			mNetworkProcessCounter.decrement();
			super.onPostDataAccess();
		}
	}

	@Override
	protected void openApproval(int position) {
		GenericListItem moduleItem = (GenericListItem) getListItemCollection().getItem(position);
		Object obj = moduleItem.getData();
		if (obj == null)
			return;

		// ApprovalTask is tested first because tasks are also stored as SimpleApproval, so the
		// second branch would otherwise catch them too.
		if (obj instanceof ApprovalTask) {
			ApprovalTask task = (ApprovalTask)obj;
			// The task is marked read only on the local object, and the unread count is not
			// changed.
			task.unread = false;
			// mark as read in UI
			Bundle bundle = new Bundle();
			// A task is passed whole as a Serializable, while an approval is passed as its ID and
			// STEP_CODE.
			bundle.putSerializable("task", task);
			openFragment(ApprovalTaskDetailFragment.class, bundle);
		} else if (obj instanceof SimpleApproval) {
			SimpleApproval data = (SimpleApproval)obj;
			data.setToRead();
			Bundle bundle = new Bundle();
			bundle.putString("ID", data.id);
			bundle.putString("STEP_CODE", data.stepCode);
			openFragment(ApprovalDetailFragment.class, bundle);
		}

	}
	
	@Override
	protected void refresh() {
		// Both flags are reset before the inherited refresh, so onPostDataAccess waits again for
		// both new loads.
		taskListLoaded = false;
		loaded = false;
		super.refresh();		
	}
	
}
