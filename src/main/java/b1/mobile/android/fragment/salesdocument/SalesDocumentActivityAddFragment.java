/*
 * Add-activity screen opened from a sales document. createActivity reads the serialized document
 * from the arguments, builds an ActivityForSalesDocument from it and stores that in the inherited
 * activity field. getGeneralGroup reads activity, so it relies on createActivity having run first.
 * The general group lists an editable action field, the read-only business partner and then the
 * superclass items. The link row shows the activity's link description read-only.
 */
package b1.mobile.android.fragment.salesdocument;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.activity.ActivityAddFragment;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityForSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.ResourceHelper;

/**
 * Add Activity fragment for sales document.
 */
public class SalesDocumentActivityAddFragment extends ActivityAddFragment {
    @Override
    protected GroupListItemCollection.ItemList getGeneralGroup() {
        final GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();
        // The action field is bound to activity's ActivityActionDescription property and offers
        // Activity.actions as its choices.
        group.add(
                MBOFieldListItemFactory.createListItem(
                        ResourceHelper.getString(R.string.ACTIVITY_ACTIVITY), activity, "ActivityActionDescription",
                        Activity.actions.getItems(),
                        this));
        // The business partner is read-only; its value was copied from the document in
        // createActivity.
        group.add(
                CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_BUSINESS_PARTNER), activity.CardName));
        // Superclass items are appended after the two rows above.
        super.buildItems(group);

        return group;
    }

    @Override
    protected int getTitleResId() {
        return R.string.ACTIVITY_ADD_ACTIVITY;
    }

    @Override
    protected void addLinkItem(final GroupListItemCollection.ItemList group) {
        // Shows a single read-only link row whose value comes from
        // getCompatibilityLinkDescription.
        group.add(
                CommonListItemFactory.createTitleValueItem(
                        ResourceHelper.getString(R.string.ACTIVITY_LINK_TO), activity.getCompatibilityLinkDescription()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void createActivity() {
        // The arguments must hold a BaseSalesDocument under SALES_DOCUMENT, as
        // SalesDocumentActivityListFragment puts there. If that entry is missing, the field reads
        // below throw.
        final BaseSalesDocument currentDocument = (BaseSalesDocument) this.getArguments()
                .getSerializable(SalesDocumentActivityListFragment.SALES_DOCUMENT);
        final ActivityForSalesDocument document = new ActivityForSalesDocument();
        // activity and document are the same object, so the assignments below fill activity.
        activity = document;
        document.CardCode = currentDocument.cardCode;
        document.CardName = currentDocument.cardName;
        document.ContactPerson = currentDocument.contactPerson;
        document.docType = currentDocument.objType;
        // docType, docEntry and docNum tie the new activity to this document. The card and contact
        // fields above copy the document's partner.
        document.docEntry = currentDocument.DocEntry;
        document.docNum = currentDocument.docNum;
    }
}
