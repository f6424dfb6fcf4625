/*
 * Shows one sales quotation, loaded by DocEntry, and offers edit, cancel, copy-to-order and
 * print-layout actions. onCreate builds a SalesQuotation that holds only the DocEntry from the
 * arguments, and registers for "salesquotation-change" until onDestroy. onDataAccessSuccess
 * handles results one after another: the loaded quotation sets the report type and branch ID and
 * then requests the partner currency; the currency result may disable copy-to and rebuild the
 * menu; a successful write result is broadcast. Menu group visibility is computed from permissions
 * and document state each time addMenuItem runs.
 */
package b1.mobile.android.fragment.salesdocument.quotation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentDetailFragment;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderAddFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.analytics.PrintLayout;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.salesdocument.BPCurrency;
import b1.mobile.mbo.salesdocument.DocumentCanceller;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotataion.SalesQuotation;
import b1.mobile.mbo.user.UserInfo;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

import b1.mobile.permssion.PermissionOfficer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Fragment to show detailed information about a sales quotation.
 */
@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForSalesQuotation)
public class SalesQuotationDetailFragment extends BaseSalesDocumentDetailFragment {

    /**
     * Argument key for the DocEntry of the sales quotation to show.
     */
    public static final String SALES_QUOTATION = "Sales Quotation";

    /**
     * One request object is reused for each currency lookup. It is filled with the card code after
     * the quotation loads, and its result is recognised by reference in onDataAccessSuccess.
     */
    private BPCurrency bpCurrency = new BPCurrency();
    // Cleared when the business partner currency does not match the document currency.
    private boolean bCanCopyToDoc = true;
    // Reloads data when document is modified from other fragments.
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent on the registered action resets the loaded state; the intent's contents
            // are not read.
            resetLoaded();
        }
    };

    /**
     * Shared by isCopyToMenuVisible and shouldMenuVisible: it needs full quotation permission, a
     * document number, a document not from approval, and an open document.
     */
    private boolean basicMenuVisibleCondition() {
        return PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesQuotation, EPermissionLevel.Full) && salesDocument.docNum != null && !salesDocument.isFromApproved() && salesDocument.isOpen();
    }

    /**
     * Needs both cancel permission and full quotation permission, plus an open document that is
     * not partly delivered. It does not use basicMenuVisibleCondition, so isFromApproved has no
     * effect here.
     */
    private boolean isCancelMenuVisible() {
        return PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForCancelDocument, EPermissionLevel.Full) && PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesQuotation, EPermissionLevel.Full) && salesDocument.docNum != null && !salesDocument.isPartialDelivery() && salesDocument.isOpen();
    }

    /**
     * bCanCopyToDoc is tested first, so a currency mismatch hides the item whatever the
     * permissions. Only documents with line type "dDocument_Items" qualify.
     */
    private boolean isCopyToMenuVisible() {
        return bCanCopyToDoc && PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesOrder, EPermissionLevel.Full) && salesDocument.LineType.equals("dDocument_Items") && basicMenuVisibleCondition();
    }

    /**
     * Each action sits in its own group (1 to 4), each holding one item with id 1, so
     * setGroupVisible can show or hide a single action. Groups 1 and 4 get no visibility call
     * here. Every click listener returns false, so the click is not reported as consumed.
     */
    @Override
    protected void addMenuItem(Menu menu) {
        {
            MenuItem menuItemEdit = menu.add(1, 1, 1, R.string.SQ_EDIT);
            menuItemEdit.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menuItemEdit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                /*
                 * (non-Javadoc)
                 * @see android.view.MenuItem.OnMenuItemClickListener#onMenuItemClick(android.view.MenuItem)
                 */
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Go to edit page.
                    Bundle bundle = new Bundle();
                    // Passes the whole loaded document, not just its DocEntry, to the edit page.
                    bundle.putSerializable("Sales_Document_Edit", salesDocument);
                    openFragment(SalesQuotationEditFragment.class, bundle);
                    return false;
                }
            });
        }

        // Cancel, copy-to and layout are added only when this inherited flag is true; otherwise
        // the menu offers edit alone.
        if (bSalesDocumentEnhancement) {
            {
                // Cancel document
                MenuItem menuItemCancel = menu.add(2, 1, 2, R.string.SQ_CANCEL);
                menuItemCancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                menuItemCancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The menu click only opens a confirmation dialog. The cancellation itself
                        // runs from the dialog's click listener.
                        DialogFragment fragment = AlertDialogFragment.newInstance(
                                ResourceHelper.getString(R.string.INFO),
                                ResourceHelper.getString(R.string.CANCEL_DOC_MSG),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                            // If the cancel result comes back through
                                            // onDataAccessSuccess as a successful DataWriteResult,
                                            // the else branch there broadcasts the change, and
                                            // this fragment's own receiver then reloads it.
                                            DocumentCanceller docCancel = new DocumentCanceller();
                                            docCancel.docEntry = salesDocument.DocEntry;
                                            docCancel.documentType = salesDocument.documentType;
                                            docCancel.cancelDocument(getDataAccessListener());
                            }
                        }, true);
                        openFragment(fragment);
                        return false;
                    }
                });
                // Visibility is fixed when the menu is built and is checked again only when the
                // menu is rebuilt, for example by invalidateOptionsMenu.
                menu.setGroupVisible(2, isCancelMenuVisible());
            }
            {
                MenuItem copyToMenuItem = menu.add(3, 1, 3, R.string.SQ_COPYTOORDR);
                copyToMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                copyToMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    /*
                     * (non-Javadoc)
                     * @see android.view.MenuItem.OnMenuItemClickListener#onMenuItemClick(android.view.MenuItem)
                     */
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Go to sales order add page with the quotation's data copied.
                        Bundle arg = null;
                        // With no card code the order add page opens with null arguments, so the
                        // order starts empty. The cast relies on onCreate having set salesDocument
                        // to a SalesQuotation.
                        if (salesDocument.cardCode != null) {
                            arg = new Bundle();
                            SalesOrder salesOrder = new SalesOrder();
                            salesOrder.copyFrom((SalesQuotation) salesDocument);
                            arg.putSerializable("Sales_Document", salesOrder);
                        }
                        openFragment(SalesOrderAddFragment.class, arg);
                        return false;
                    }
                });
                // After the currency check clears bCanCopyToDoc and invalidates the menu, this
                // group is rebuilt hidden.
                menu.setGroupVisible(3, isCopyToMenuVisible());
            }
            {
                MenuItem layoutMenuItem = menu.add(4, 1, 4, R.string.COMMON_LAYOUT);
                layoutMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                layoutMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    /*
                     * (non-Javadoc)
                     * @see android.view.MenuItem.OnMenuItemClickListener#onMenuItemClick(android.view.MenuItem)
                     */
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                          PrintLayout printLayout = new PrintLayout();
                          // reportType is set in onDataAccessSuccess: "QUT2" for item documents
                          // and "QUT1" otherwise.
                          printLayout.docType = salesDocument.reportType;
                          printLayout.getPrintLayout(getDataAccessListener());
                          return false;
                    }
                });
            }
        }
    }

    @Override
    protected boolean shouldMenuVisible() {
        // For example, an open item quotation with a document number, not from approval, viewed
        // with full permission, gives true. The same quotation once partly delivered gives false.
        boolean isItem = salesDocument.LineType.equals("dDocument_Items");
        return basicMenuVisibleCondition() && !salesDocument.isPartialDelivery() && isItem; 
    }

    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseSalesDocumentDetailFragment#getDeliveryDateTitleRes()
     */
    @Override
    protected int getDeliveryDateTitleRes() {
        // Makes the base detail view label the delivery date as the validity date, the same string
        // the add page uses.
        return R.string.SALESQUOTATION_VALID_UNTIL;
    }
    
    @Override
    protected int getTitleResId() {
        return R.string.SALESQUOTATION_INFO;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Expects arguments that carry SALES_QUOTATION, as SalesQuotationListFragment supplies.
        // The placeholder holds only the DocEntry until the load fills it.
        salesDocument = new SalesQuotation();
        salesDocument.DocEntry = arguments.getString(SALES_QUOTATION);
        // Registers broadcast to notify a sales quotation has been changed.
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("salesquotation-change"));
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public void onDataAccessSuccess(IBusinessObject data) {
        super.onDataAccessSuccess(data);

        // Results are told apart by object identity, because the base class hands back the same
        // instance that made the request.
        if (data == salesDocument) {
            if (salesDocument.LineType.equals("dDocument_Items")) {
                salesDocument.reportType = "QUT2";
            } else {
                salesDocument.reportType = "QUT1";
            }
            // The branch ID is looked up from the branch name only for multi-branch users, only
            // when the name is non-empty and only when no ID is set yet; an existing ID is kept.
            if (UserInfo.getInstance().isMultiBranch() && !salesDocument.branchName.isEmpty()) {
                if (salesDocument.branchID == null) {
                    salesDocument.branchID = UserInfo.getInstance().getBranchIDFromName(salesDocument.branchName);
                }
            }
            // Gets the business partner currency to decide whether the quotation can be copied.
            bpCurrency.CardCode = salesDocument.cardCode;
            bpCurrency.documentType = "1";
            // This second request is chained after the document load. Its result comes back into
            // this method with data == bpCurrency.
            bpCurrency.get(getDataAccessListener());
        } else if (data == bpCurrency) {
            // Example: a partner limited to EUR and a quotation in USD clears the flag, while a
            // partner that accepts all currencies keeps copy-to. Nothing in this class sets the
            // flag back to true.
            if (!bpCurrency.isAllCurrency() && !bpCurrency.mBPCurrency.equals(salesDocument.docCurrency)) {
                bCanCopyToDoc =false;
                // Rebuilds the menu so that isCopyToMenuVisible is checked again with the cleared
                // flag.
                invalidateOptionsMenu(); 
            } 
        } else {
            // Any other successful write, such as a cancel, is broadcast so that list and detail
            // fragments reload.
            if (data instanceof DataWriteResult) {
                DataWriteResult dataWrite = (DataWriteResult) data;
                if (dataWrite.isSuccessful()) {
                    Intent intent = new Intent("salesquotation-change");
                    LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);    
                }
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // Unregisters broadcast to notify a sales quotation has been changed.
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
        // Unregistering here pairs with the registration in onCreate. Without it the manager would
        // keep a reference to this fragment after it is destroyed.
        super.onDestroy();
    }
}
