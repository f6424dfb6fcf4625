/*
 * Shows one approval request as a grouped detail list, with a header banner and Approve/Reject
 * buttons. getData builds an Approval from the message ID and step code and fetches it, and
 * onDataAccessSuccess branches on which object came back. A loaded approval runs loadData. That
 * either builds the list at once or, when the draft cannot be drilled down, first fetches its
 * user-defined fields and builds the list once they arrive. A DataWriteResult from an approve or
 * reject submission broadcasts "approval-changes", marks the approval and reruns the
 * loaded-approval path to redraw.
 */
package b1.mobile.android.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.message.Approval;
import b1.mobile.mbo.message.ApproveDocument;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.ResourceHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callbacks.DataChangeListener;

import java.lang.reflect.Field;
import java.util.List;

public class ApprovalDetailFragment extends MessageBaseDetailFragment {

    /**
     * Holds the user-defined field values fetched for drafts that cannot be drilled down; its
     * identity is how onDataAccessSuccess recognises that fetch.
     */
    protected UserDefinedFields userDefinedFields = new UserDefinedFields();
    /**
     * Set only when the user-defined field fetch succeeds, and cleared at the start of every
     * loadData, so a reload does not show stale fields.
     */
    protected boolean userDefinedFieldsLoaded = false;
    /**
     * True while the list must wait for user-defined fields before it can be built.
     */
    protected boolean drillDownDisabled = false;

    /**
     * Chooses between building the list now and fetching user-defined fields first; the fetch
     * result comes back through onDataAccessSuccess, which sets userDefinedFieldsLoaded and calls
     * buildDataSource again.
     */
    private void loadData() {
        userDefinedFieldsLoaded = false;
        boolean canBeDrilledDown = messageBase.isDraftCanBeDrilledDown();
        drillDownDisabled = !canBeDrilledDown;
        if (!canBeDrilledDown) {
            userDefinedFields.tablename = messageBase.getTableName();
            userDefinedFields.tablekeynames = messageBase.getTableFieldKeys();
            userDefinedFields.tablekeyvalues = messageBase.getTableFieldValues();
            // The fetch is keyed by the message's table name plus its key field names and values.
            userDefinedFields.get(getDataAccessListener());
        } else {
            buildDataSource();
        }
    }

    @Override
    protected void buildDataSource() {
        // When drill-down is disabled and the fields have not arrived yet, nothing is built, so
        // the list and indicator stay as they were until the second callback.
        if (userDefinedFieldsLoaded || !drillDownDisabled) {
            listItemCollection.clear();

            listItemCollection.addGroup(buildGroup());

            // The user-defined field group is appended after the main group only once that fetch
            // has completed.
            if (userDefinedFieldsLoaded) {
                listItemCollection.addGroup(buildUdfGroup());
            }

            mIndicator.setVisibility(View.INVISIBLE);
            setListAdapter(listAdapter);
        }
    }

    /**
     * Lets the banner ask whether the message still needs approval; it is attached to the banner
     * in updateApprovalBar.
     */
    MessageBanner.VisibilityGate approvalAccessor = new MessageBanner.VisibilityGate() {
        @Override
        public boolean canShow() {
            return messageBase.needApprove();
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

        // The toolbar holding the two buttons starts hidden; the banner object controls it from
        // here on.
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

        // The status banner is inflated separately and added as a list header, so it scrolls with
        // the rows; it also starts hidden.
        View banner = ResourceHelper.inflateView(R.layout.inspect_approval_header);
        approvalBar.rootView = banner.findViewById(R.id.container);
        approvalBar.rootView.setVisibility(View.GONE);

        ListView list = (ListView) localView.findViewById(android.R.id.list);
        list.addHeaderView(banner);

        return localView;
    }

    ApproveDocument approveDocument;

    @Override
    protected void getData() {
        super.getData();
        // With no message ID nothing is fetched, and the fragment stays unloaded.
        if (messageId != null) {
            messageBase = new Approval(messageId);
            ((Approval) messageBase).stepCode = getArguments().getString(
                    "STEP_CODE");
            messageBase.get(getDataAccessListener());
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.APPROVAL_APPROVAL_INFO;
    }

    @Override
    protected GroupListItemCollection.ItemList buildGroup() {
        GroupListItemCollection.ItemList list = super.buildGroup();

        // Adds a line-details row to the base group before the numbered line rows.
        list.add(CommonListItemFactory.createTitleValueItemWithHolder(ResourceHelper.getString(R.string.APPROVAL_LINE_DETAILS), messageBase.getLineDetail(), null));

        List<String> lineList = messageBase.getLineList();
        // Each line becomes a row titled by its 1-based position. For example, index 0 is titled
        // "1:", and with names present, name "X" and content "Y" give "X Y". Each row gets the
        // view creator for "Line" plus its index.
        for (int i = 0; i < lineList.size(); ++i) {
            String content = lineList.get(i);

            if (messageBase.hasName()) {
                content = String.format("%s %s", messageBase.getName(i), content);
            }
            list.add(CommonListItemFactory.createTitleValueItemWithHolder(
                    Integer.toString(i + 1) + ":",
                    content, messageBase.getNextViewCreator("Line" + i, i))
            );
        }

        return list;
    }

    /**
     * Builds the write object now, but sends nothing until the remarks dialog is confirmed. If no
     * "mRemarks" field is found on the document class, no dialog opens and nothing is submitted.
     */
    void submitApproval(final boolean approval) {
        approveDocument = new ApproveDocument((Approval) messageBase, approval);
        // The dialog title reflects the chosen action.
        int titleId = approval ? R.string.APPROVAL_APPROVE_8 : R.string.APPROVAL_REJECT_8;

        final java.lang.reflect.Field field = ReflectionUtil.findField(approveDocument.getClass(), "mRemarks");

        if (field != null) {
            TextEditDialog.TextEditOptions option = new TextEditDialog.TextEditOptions();
            option.singleLine = true;
            openFragment(EditDialogFactory.newTextEditDialog(ResourceHelper.getString(titleId), approveDocument, field, new DataChangeListener() {
                @Override
                public void onDataChanged(Object oldValue, Object newValue) {
                    // Sends the approve or reject write with this fragment as listener; its
                    // DataWriteResult lands in onDataAccessSuccess.
                    approveDocument.update(ApprovalDetailFragment.this);
                }
            }, option));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any touch on the list asks the banner's handler to act at once; returning false leaves
        // scrolling and clicks to the list itself.
        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent paramAnonymousMotionEvent) {
                approvalBar.scheduleShowHandler.sendEmptyMessageDelayed(0, 0);
                return false;
            }
        });
        // Syncs the banner in case the data loaded before the view existed.
        updateApprovalBar();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);

        // Branches on object identity, so each fetched or written object must be the same instance
        // held in the fields.
        if (businessObject == messageBase) {
            loadData();
            updateApprovalBar();
        } else if (businessObject == userDefinedFields) {
            userDefinedFieldsLoaded = true;
            buildDataSource();
        } else if (DataWriteResult.class.isInstance(businessObject)) {
            // Broadcast that approval set is updated.
            Intent intent = new Intent("approval-changes");
            // Tells other screens, such as the approval list, that the set of approvals changed.
            LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
            // Updates the local approval from the submitted document before the screen is redrawn.
            approveDocument.setApproved((Approval) messageBase);
            // Clears the adapter, then replays the approval-loaded path to rerun loadData and
            // refresh the banner with the new status.
            setListAdapter(null);
            onDataAccessSuccess(messageBase);
            // A "Status" of "Y", which is also the default when the property is absent, counts as
            // approved; anything else shows the reject message.
            if (messageBase.getProperty("Status", "Y").equals("Y")) {
                Toast.makeText(getActivity(), ResourceHelper.getString(R.string.APPROVAL_APPROVE_SUCCESSFULLY), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), ResourceHelper.getString(R.string.APPROVAL_REJECT_SUCCESSFULLY), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPostDataAccess() {
    }

    protected GroupListItemCollection.ItemList buildUdfGroup() {
        GroupListItemCollection.ItemList list = new GroupListItemCollection.ItemList();

        // Yields an empty group when no property list was returned.
        if (userDefinedFields != null && userDefinedFields.uDFPropertyList != null) {
            for (UserDefinedFields_PropertyList pl : userDefinedFields.uDFPropertyList) {
                list.add(CommonListItemFactory.createTitleValueItem(pl.fieldDescr,
                        pl.getDetailValueDesc()));
            }
        }

        return list;
    }


    /**
     * Does nothing before the approval has loaded. Once it has, a message that no longer needs
     * approval shows its localized status and remarks, and one that still needs approval hides the
     * status banner.
     */
    void updateApprovalBar() {
        approvalBar.visibilityGate = approvalAccessor;
        if (isLoaded && !messageBase.needApprove()) {
            approvalBar.showMessage(((Approval) messageBase).getApprovalStatusLocalized(), ((Approval) messageBase).getApprovalRemarks());
        } else if (isLoaded && messageBase.needApprove()) {
            approvalBar.hide();
        }
    }
}
