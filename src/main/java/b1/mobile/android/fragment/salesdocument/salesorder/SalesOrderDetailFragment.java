/*
 * Shows one sales order, loaded by the DocEntry read from the arguments under SALES_ORDER, and
 * offers edit, cancel and print-layout menu actions. onCreate builds a SalesOrder holding only
 * that key and registers a local receiver for "salesorder-changes", which calls resetLoaded. When
 * the order loads, onDataAccessSuccess picks the report type from its line type. When a write such
 * as a cancel succeeds, it broadcasts the same action, so the list and this fragment's own
 * receiver both call resetLoaded. The receiver is unregistered in onDestroy.
 */
package b1.mobile.android.fragment.salesdocument.salesorder;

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
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.analytics.PrintLayout;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.salesdocument.DocumentCanceller;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

import b1.mobile.permssion.PermissionOfficer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@PermissionCheck(
        level = EPermissionLevel.Read,
        type = EPermissionType.PermissionForSalesOrder
)
public class SalesOrderDetailFragment extends BaseSalesDocumentDetailFragment {
    public final static String SALES_ORDER = "Sales Order";

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };

    /**
     * True only when the user has full sales-order permission and the order has a DocNum, is not
     * from approval and is still open. shouldMenuVisible adds further checks on top of this.
     */
    private boolean basicMenuVisibleCondition() {
        if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesOrder, EPermissionLevel.Full) &&
                salesDocument.docNum != null &&
                !salesDocument.isFromApproved() &&
                salesDocument.isOpen()) {
            return true;
        }
        return false;
    }

    /**
     * Cancelling needs full permission on both document cancellation and sales orders, plus a
     * DocNum and an open order with no partial delivery.
     */
    private boolean isCancelMenuVisible()
    {
        if(PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForCancelDocument, EPermissionLevel.Full) &&
                PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesOrder, EPermissionLevel.Full) &&
                salesDocument.docNum != null &&
                !salesDocument.isPartialDelivery() &&
                salesDocument.isOpen()){
            return true;
        } else
            return false;
    }

    @Override
    protected int getDeliveryDateTitleRes() {
        return R.string.SALESORDER_DD;
    }

    @Override
    protected void addMenuItem(Menu menu) {
        MenuItem menuItem;

        // Group ids 1, 2 and 3 let each entry be shown or hidden on its own, though only group 2
        // is toggled here.
        menuItem = menu.add(1, 1, 1, R.string.SO_EDIT);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Bundle bundle = new Bundle();
                // The whole loaded order goes to the edit screen as a Serializable, so the edit
                // screen starts from the state loaded here.
                bundle.putSerializable("Sales_Document_Edit", salesDocument);
                openFragment(SalesOrderEditFragment.class, bundle);
                return false;
            }
        });

        menuItem = menu.add(2, 1, 2, R.string.SO_CANCEL);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                DialogFragment fragment = AlertDialogFragment.newInstance(ResourceHelper.getString(R.string.INFO), ResourceHelper.getString(R.string.CANCEL_DOC_MSG),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This runs only after the user confirms the dialog. The result
                                // goes to this fragment's data access listener, and a successful
                                // DataWriteResult there triggers the change broadcast.
                                DocumentCanceller docCanceller = new DocumentCanceller();
                                docCanceller.docEntry = salesDocument.DocEntry;
                                docCanceller.documentType = salesDocument.documentType;
                                docCanceller.cancelDocument(getDataAccessListener());
                            }
                        }, true);
                openFragment(fragment);
                return false;
            }
        });
        // Evaluated when the menu is built, so it reflects the document's state at that moment.
        menu.setGroupVisible(2, isCancelMenuVisible());

        menuItem = menu.add(3, 1, 3, R.string.COMMON_LAYOUT);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                PrintLayout layout = new PrintLayout();
                // reportType is set in onDataAccessSuccess once the order loads: RDR2 for item
                // orders and RDR1 otherwise.
                layout.docType = salesDocument.reportType;
                layout.getPrintLayout(getDataAccessListener());
                return false;
            }
        });

    }

    @Override
    protected boolean shouldMenuVisible() {
        // Example: an open order with LineType "dDocument_Items" and full permission, a DocNum, no
        // approval origin and no partial delivery shows the menu. Any other LineType, or any
        // partial delivery, hides it.
        boolean isOD = salesDocument.LineType.equals("dDocument_Items");
        return basicMenuVisibleCondition() && !salesDocument.isPartialDelivery() && isOD;
    }

    @Override
    protected int getTitleResId() {
        return R.string.SALESORDER_INFO;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Only DocEntry is set here, and the other fields arrive with the load that
        // onDataAccessSuccess recognises by mbo == salesDocument.
        salesDocument = new SalesOrder();
        salesDocument.DocEntry = bundle.getString(SALES_ORDER);
        // Registered in onCreate and removed in onDestroy, so the receiver lives as long as the
        // fragment does.
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("salesorder-changes"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject mbo) {
        super.onDataAccessSuccess(mbo);

        // This is an identity comparison, so only the load of this fragment's own order sets the
        // report type.
        if (mbo == salesDocument) {
            if (salesDocument.LineType.equals("dDocument_Items")) {
                salesDocument.reportType = "RDR2";
            } else {
                salesDocument.reportType = "RDR1";
            }
        } else if (mbo instanceof DataWriteResult && ((DataWriteResult) mbo).isSuccessful()) {
            // Notifies the list fragment and this fragment's own receiver, and each of them calls
            // resetLoaded.
            Intent intent = new Intent("salesorder-changes");
            LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
