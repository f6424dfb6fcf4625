/*
 * Shows a document draft and lets the user submit it through DocumentDraftAddDAO. onCreate keys a
 * DocumentDraft by the Doc_Type and Doc_Entry arguments. When that draft loads, its user-defined
 * fields are requested from ODRF, and the screen is built only once they arrive and are attached
 * to the draft. The ADD_DRAFT item asks for confirmation before saving, and a DataWriteResult
 * brings a toast and pops the back stack. Date and reference labels are chosen from the draft's
 * objType.
 */
package b1.mobile.android.fragment.salesdocument.documentdraft;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.attachment.AttachmentGroups;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentDetailFragment;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.salesdocument.documentdraft.DocumentDraftAddDAO;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.salesdocument.documentdraft.DocumentDraft;
import app.mobile.util.ResourceHelper;

public class DocumentDraftDetailFragment extends BaseSalesDocumentDetailFragment {

    /**
     * Filled by loadUserDefinedFields and then attached to salesDocument. The flag holds back
     * buildDataSource until the fields have arrived.
     */
    protected UserDefinedFields userDefinedFields = new UserDefinedFields();
    protected boolean userDefinedFieldsLoaded = false;

    @Override
    protected void addAttachmentGroup(GroupListItemCollection collection) {
        // Attachments are looked up as draft attachments, using the draft's type and entry.
        AttachmentGroups.addDraftAttachmentGroup(salesDocument.objType, salesDocument.DocEntry, collection);
    }

    @Override
    protected void addMenuItem(Menu pMenu) {
        final MenuItem vMenuItem = pMenu.add(1, 1, 1, R.string.ADD_DRAFT);
        vMenuItem.setIcon(R.drawable._content_edit);
        vMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        vMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Saving runs only from the dialog's confirm callback. The save reports back
                // through this fragment's data access listener, where a DataWriteResult triggers
                // the toast and back navigation.
                DialogFragment dialogFragment = AlertDialogFragment.newInstance(
                        ResourceHelper.getString2(R.string.INFO),
                        ResourceHelper.getString2(R.string.ADD_DRAFT_INFO),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DataAccessObjectFactory.getInstance(DocumentDraftAddDAO.class).save(salesDocument, getDataAccessListener());
                            }
                        }, true);
                openFragment(dialogFragment);
                return false;
            }
        });
    }

    @Override
    protected void buildDataSource() {
        // Only build once the user-defined fields have been loaded
        if (userDefinedFieldsLoaded) {
            super.buildDataSource();
            // The indicator is hidden only after a build, so while the fields load it keeps
            // whatever visibility it had.
            mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected GroupListItemCollection.ItemList getActivityGroup() {
        // Returns an empty group, so no activity rows are added for drafts.
        return new GroupListItemCollection.ItemList();
    }

    @Override
    protected int getDeliveryDateTitleRes() {
        // Each objType maps to a label. For example, "23" gives SALESQUOTATION_VALID_UNTIL, and
        // any code not listed here falls to MISC_DUE_DATE. objType must be non-null for these
        // equals calls.
        if (salesDocument.objType.equals("17") || salesDocument.objType.equals("15") || salesDocument.objType.equals("22")) {
            return R.string.SALESORDER_DD;
        } else if (salesDocument.objType.equals("23")) {
            return R.string.SALESQUOTATION_VALID_UNTIL;
        } else if (salesDocument.objType.equals("540000006")) {
            return R.string.SALESQUOTATION_VALID_UNTIL;
        } else {
            return R.string.MISC_DUE_DATE;
        }
    }

    @Override
    protected int getRefNoTitleRes() {
        // Types "17", "15" and "23" get the customer reference label, and every other type gets
        // the vendor one.
        if (salesDocument.objType.equals("17") || salesDocument.objType.equals("15") || salesDocument.objType.equals("23")) {
            return R.string.SALESORDER_CUSTOMERREFNO;
        } else {
            return R.string.SALESORDER_VENDERREFNO;
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.APPROVAL_DRAFT;
    }

    @Override
    protected boolean shouldMenuVisible() {
        String documentStatus = salesDocument.wddStatus;
        // The menu shows only when wddStatus is exactly "Y" and objType is "17", "23" or "15". A
        // null status hides the menu without throwing.
        boolean hasSomePermission = documentStatus != null && documentStatus.equals("Y");
        return hasSomePermission && (salesDocument.objType.equals("17") ||
                        salesDocument.objType.equals("23") || salesDocument.objType.equals("15"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        salesDocument = new DocumentDraft();
        Bundle args = getArguments();
        // Doc_Type and Doc_Entry must be supplied, because the label and menu methods call
        // objType.equals.
        salesDocument.objType = args.getString("Doc_Type");
        salesDocument.DocEntry = args.getString("Doc_Entry");
    }

    @Override
    public void onCreateOptionsMenu(Menu pMenu, MenuInflater pMenuInflater) {
        super.onCreateOptionsMenu(pMenu, pMenuInflater);
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject data) {
        super.onDataAccessSuccess(data);

        // The steps run in a fixed order: the draft load starts the field load, and the field load
        // triggers the build, so the build always has the fields attached.
        if (data == salesDocument) {
            loadUserDefinedFields();
        } else if (data == userDefinedFields) {
            userDefinedFieldsLoaded = true;
            salesDocument.userDefinedFields = userDefinedFields;
            buildDataSource();
        }
        // This check is separate from the chain above and runs after the base class has handled
        // the same data.
        if ((data instanceof DataWriteResult)) {
            Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            getActivity().getSupportFragmentManager().popBackStack();

        }
    }

    @Override
    public void onPostDataAccess() {
    }

    private void loadUserDefinedFields() {
        // Resets the flag so that a reload rebuilds only after fresh fields arrive. The lookup
        // selects ODRF rows whose DocEntry equals this draft's entry.
        userDefinedFieldsLoaded = false;
        userDefinedFields.tablename = "ODRF";
        userDefinedFields.tablekeynames = "DocEntry";
        userDefinedFields.tablekeyvalues = salesDocument.DocEntry;
        userDefinedFields.get(getDataAccessListener());
    }
}
