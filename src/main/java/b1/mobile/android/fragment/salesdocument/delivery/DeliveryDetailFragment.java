/*
 * Shows one delivery document, adapting the shared sales-document detail screen. onCreate builds a
 * Delivery keyed only by the entry passed under DELIVERY. When that document has loaded,
 * onDataAccessSuccess sets its reportType, which the layout menu item later copies into a
 * PrintLayout request. Whether the menu shows depends on full delivery permission, the document's
 * state and its line type.
 */
package b1.mobile.android.fragment.salesdocument.delivery;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentDetailFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.analytics.PrintLayout;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

import b1.mobile.permssion.PermissionOfficer;

@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForDelivery)
public class DeliveryDetailFragment extends BaseSalesDocumentDetailFragment {
    public static final String DELIVERY = "Delivery";

    /**
     * True only when the user holds Full delivery permission and the document has a number, did
     * not come from approval and is open. The && chain short-circuits, so permission is evaluated
     * first.
     */
    private boolean basicMenuVisibleCondition() {
        return PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForDelivery, EPermissionLevel.Full) &&
                salesDocument.docNum != null && !salesDocument.isFromApproved() && salesDocument.isOpen();
    }

    @Override
    protected void addMenuItem(Menu pMenu) {
        // The layout entry sits in the overflow only. Its click copies the current reportType into
        // a PrintLayout, so it relies on onDataAccessSuccess having already set that type, and the
        // layout result comes back through this fragment's data access listener.
        MenuItem vMenuItem = pMenu.add(1, 1, 1, R.string.COMMON_LAYOUT);
        vMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        vMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                PrintLayout printLayout = new PrintLayout();
                printLayout.docType = salesDocument.reportType;
                printLayout.getPrintLayout(getDataAccessListener());
                return false;
            }
        });
    }

    @Override
    protected int getDeliveryDateTitleRes() {
        return R.string.SALESORDER_DD;
    }

    @Override
    protected int getTitleResId() {
        return R.string.DELIVERY_INFO;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Only the key is set here, and the rest of the document arrives later through data
        // access. The arguments must carry DELIVERY, or DocEntry stays null.
        salesDocument = new Delivery();
        salesDocument.DocEntry = args.getString(DELIVERY);
    }

    @Override
    public void onCreateOptionsMenu(Menu pMenu, MenuInflater pMenuInflater) {
        super.onCreateOptionsMenu(pMenu, pMenuInflater);
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject data) {
        super.onDataAccessSuccess(data);
        // This is an identity check, so only the load of this very document sets reportType; any
        // other loaded object passes through untouched.
        if (data == salesDocument) {
            // Print layout report type depends on whether the document is item- or service-based
            if (salesDocument.LineType.equals("dDocument_Items")) {
                salesDocument.reportType = "DLN2";
            } else {
                salesDocument.reportType = "DLN1";
            }
        }
    }

    @Override
    protected boolean shouldMenuVisible() {
        // LineType must be non-null here. The menu shows only for deliveries whose line type is
        // "dDocument_Items", that are not partial deliveries, and that also pass
        // basicMenuVisibleCondition.
        boolean isLineLevel = salesDocument.LineType.equals("dDocument_Items");
        return basicMenuVisibleCondition() && !salesDocument.isPartialDelivery() &&
                isLineLevel;
    }
}
