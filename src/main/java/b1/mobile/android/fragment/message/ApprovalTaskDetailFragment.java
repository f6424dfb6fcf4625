/*
 * Shows a self-service approval task, its employee details and the fields of its user-defined
 * object, with a status banner and Approve/Reject buttons. onCreate reads the task from the
 * arguments and keys the detail object by the task's table name and ID, and getData fetches that
 * detail. A successful fetch rebuilds the groups and the banner. Approve or reject builds a
 * CompleteApproveTask, asks for a note in a dialog and sends it; the write result updates the
 * task, broadcasts "approval-changes", shows a toast and redraws.
 */
package b1.mobile.android.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.selfservice.ApprovalTask;
import b1.mobile.mbo.selfservice.ApprovalTaskDetail;
import b1.mobile.mbo.selfservice.CompleteApproveTask;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callbacks.DataChangeListener;

import java.lang.reflect.Field;

public class ApprovalTaskDetailFragment extends DataAccessListFragment2 {
    /**
     * Set in onCreate from the "task" argument and used for the fetch key, the banner gate and the
     * completion request.
     */
    private ApprovalTask task;
    /**
     * The completion request being edited or sent; replaced on every button press.
     */
    CompleteApproveTask pendingTask;
    /**
     * Remembers the last choice so the write result can set the task's state and pick the right
     * toast.
     */
    private boolean approving;

    /**
     * Adds only the groups whose detail part was returned, so a task without employee or
     * user-defined object data shows fewer groups.
     */
    protected void buildSource() {
        groupItems.clear();
        if (taskDetail.EmployeeDetail != null) {
            groupItems.addGroup(buildEmployeeGroup());
        }
        if (taskDetail.UDODetail != null) {
            groupItems.addGroup(getUDFGroup());
        }
    }

    /**
     * Lets the banner ask whether the task still awaits a decision.
     */
    MessageBanner.VisibilityGate approvalAccessor = new MessageBanner.VisibilityGate() {
        @Override
        public boolean canShow() {
            return task.needApprove();
        }
    };

    MessageBanner approvalBar = new MessageBanner();

    @Override
    public View createView(LayoutInflater paramLayoutInflater,
                           ViewGroup paramViewGroup, Bundle paramBundle) {
        final View localView = paramLayoutInflater.inflate(
                R.layout.inspect_approval, null);
        Button btnApprove = (Button) localView.findViewById(R.id.btnApprove);
        Button btnReject = (Button) localView.findViewById(R.id.btnReject);

        // The button toolbar starts hidden, and so does the header banner added below.
        approvalBar.bannerView = localView.findViewById(R.id.toolbar);
        approvalBar.bannerView.setVisibility(View.GONE);

        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                submitApproval(true);
            }
        });
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApproval(false);
            }
        });

        View banner = ResourceHelper.inflateView(R.layout.inspect_approval_header);
        approvalBar.rootView = banner.findViewById(R.id.container);
        approvalBar.rootView.setVisibility(View.GONE);

        ListView list = (ListView) localView.findViewById(android.R.id.list);
        list.addHeaderView(banner);

        return localView;
    }

    GroupListItemCollection groupItems = new GroupListItemCollection();
    /**
     * The adapter wraps groupItems directly, so buildSource's changes reach the list through this
     * adapter.
     */
    GenericListAdapter listAdapter = new GenericListAdapter(groupItems);

    protected ApprovalTaskDetail taskDetail = new ApprovalTaskDetail();

    @Override
    protected IBusinessObject getBusinessObject() {
        return taskDetail;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {
        taskDetail.get(getDataAccessListener());
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return groupItems;
    }

    @Override
    protected int getTitleResId() {
        return R.string.APPROVAL_APPROVAL_INFO;
    }

    GroupListItemCollection.ItemList getUDFGroup() {
        GroupListItemCollection.ItemList list = new GroupListItemCollection.ItemList();

        // Called only when UDODetail is present, and adds one title/value row per property.
        for (UserDefinedFields_PropertyList pl : taskDetail.UDODetail.uDFPropertyList) {
            list.add(CommonListItemFactory.createTitleValueItem(pl.fieldDescr,
                    pl.getDetailValueDesc()));
        }

        return list;
    }

    void submitApproval(final boolean approval) {
        pendingTask = new CompleteApproveTask();
        approving = approval;
        int titleId = approving ? R.string.APPROVAL_APPROVE_8 : R.string.APPROVAL_REJECT_8;
        // The request targets the task by its TaskID.
        pendingTask.TaskID = task.TaskID;
        // The result code is the format string filled with 1 for approve and 0 for reject.
        pendingTask.Result = String.format(pendingTask.resultFormat, approving ? 1 : 0);

        // If the request class has no "Note" field, no dialog opens and nothing is sent.
        final Field field = ReflectionUtil.findField(pendingTask.getClass(), "Note");

        if (field != null) {
            final TextEditDialog.TextEditOptions option = new TextEditDialog.TextEditOptions();
            option.singleLine = true;
            openFragment(EditDialogFactory.newTextEditDialog(ResourceHelper.getString(titleId), pendingTask, field, new DataChangeListener() {
                @Override
                public void onDataChanged(Object oldValue, Object newValue) {
                    // Appends the localized suffix in parentheses before sending, so a note "ok"
                    // goes out as "ok (" + suffix + ")"; the write result comes back through
                    // onDataAccessSuccess.
                    pendingTask.Note = String.format("%s (%s)", pendingTask.Note, ResourceHelper.getString(R.string.COMMON_SENT_FROM_IPHONE));
                    pendingTask.update(ApprovalTaskDetailFragment.this);
                }
            }, option));
        }
    }

    GroupListItemCollection.ItemList buildEmployeeGroup() {
        GroupListItemCollection.ItemList list = new GroupListItemCollection.ItemList();
        list.add(CommonListItemFactory.createTitleValueItem(ResourceHelper
                        .getString(R.string.APPROVAL_EMPLOYEE_CODE),
                taskDetail.EmployeeDetail.EmployeeCode));
        list.add(CommonListItemFactory.createTitleValueItem(ResourceHelper
                        .getString(R.string.APPROVAL_EMPLOYEE_NAME),
                taskDetail.EmployeeDetail.EmployeeName));
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any touch on the list asks the banner's handler to act at once; returning false keeps
        // normal list scrolling.
        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent paramAnonymousMotionEvent) {
                approvalBar.scheduleShowHandler.sendEmptyMessageDelayed(0, 0);
                return false;
            }
        });
        updateApprovalBar();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Requires a serializable "task" argument, since its fields are read immediately
        // afterwards.
        task = (ApprovalTask) getArguments().getSerializable("task");

        taskDetail.setTableName(task.TableName);
        taskDetail.TableKeyValues = task.id;
    }

    @Override
    public void onDataAccessFailed(IBusinessObject businessObject,
                                   Throwable error) {
        super.onDataAccessFailed(businessObject, error);
        // Hides the loading indicator on failure so it does not keep spinning.
        mIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
        // Branches on object identity, so the fetched detail must be the same taskDetail instance.
        if (taskDetail == businessObject) {
            buildSource();
            updateApprovalBar();
        } else if (DataWriteResult.class.isInstance(businessObject)) {
            // Broadcast that approval set is updated.
            task.setApproved(approving);
            task.setUserStatus();
            Intent intent = new Intent("approval-changes");
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(Application.getInstance());
            // Tells other screens, such as the approval list, that the set of approvals changed.
            manager.sendBroadcast(intent);
            // The write can finish after the fragment has left its activity; the toast is skipped
            // then because it needs a context.
            if (getActivity() != null) {
                int messageId = approving ? R.string.APPROVAL_APPROVE_SUCCESSFULLY : R.string.APPROVAL_REJECT_SUCCESSFULLY;
                Toast.makeText(getActivity(), ResourceHelper.getString(messageId), Toast.LENGTH_SHORT).show();
            }
            // Redraws so the banner switches from the buttons to the new status.
            buildSource();
            updateApprovalBar();
        }
    }

    void updateApprovalBar() {
        approvalBar.visibilityGate = approvalAccessor;
        // Does nothing before loading. Once loaded, a decided task shows its localized status with
        // empty remarks, and an undecided one hides the status banner.
        if (isLoaded && !task.needApprove()) {
            approvalBar.showMessage(task.getStatusLocalized(), "");
        } else if (isLoaded && task.needApprove()) {
            approvalBar.hide();
        }
    }

}
