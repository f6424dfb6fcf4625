/*
 * Form for creating a new business partner, built on BaseBPEditFragment. setupFragment makes a
 * fresh partner whose card type depends on the user's permissions. The form adds an editable card
 * code, plus a branch choice when tax id info exists and the user works with several branches. A
 * branch selection comes back through onDataChanged as a list, which is stored and joined into
 * localString. saveBusinessPartner prepares localization data, sorts addresses, and saves through
 * BusinessPartnerAddDAO with this fragment's data access listener.
 */
package b1.mobile.android.fragment.businesspartner;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.miscellaneous.UDFAddFragment;
import b1.mobile.android.fragment.miscellaneous.UDFEditBaseFragment;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.businesspartner.BusinessPartnerAddDAO;
import b1.mobile.mbo.businesspartner.BPAddress;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.user.UserInfo;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.StringUtils;
import app.mobile.util.TaxIdRegistry;
import app.mobile.util.ResourceHelper;

import b1.mobile.permssion.PermissionOfficer;

import java.util.ArrayList;

public class BPAddFragment extends BaseBPEditFragment {
    @Override
    protected int getTitleResId() {
        return R.string.BP_ADD_BP;
    }

    private boolean canAddLead() {
        // Both checks require the Full permission level.
        return PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForAddingLead, EPermissionLevel.Full);
    }

    private boolean canAddCustomer() {
        return PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForAddingCustomer, EPermissionLevel.Full);
    }

    @Override
    protected void addExtraFields(GroupListItemCollection.ItemList g) {
        // A new partner has its CardCode bound to a default editable item, so the user enters the
        // code.
        g.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_BP_CODE), businessPartner, "CardCode", this));
    }

    @Override
    protected void addLocalFields(GroupListItemCollection.ItemList g) {
        super.addLocalFields(g);
        if (TaxIdRegistry.hasTaxIdInfo() && UserInfo.getInstance().isMultiBranch()) {
            // The choice is bound to "localString", which holds the joined branch names, and
            // offers every branch from UserInfo.
            g.add(MBOFieldListItemFactory.createChoiceItem(ResourceHelper.getString(R.string.BP_BRANCH), businessPartner, "localString", UserInfo.getInstance().AllBranch, this));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDataChanged(Object field, Object value) {
        // a list arrives here when the branch selection has changed
        if (field instanceof ArrayList) {
            // The selected branches replace Branches, and localString is rebuilt from them so the
            // choice shows the joined value. The parent then handles the change as for any other
            // field.
            businessPartner.Branches = (ArrayList) field;
            businessPartner.localString = StringUtils.joinList(businessPartner.Branches);
        }
        super.onDataChanged(field, value);
    }

    @Override
    protected UDFEditBaseFragment createUdfFragment() {
        return new UDFAddFragment(businessPartner);
    }

    @Override
    protected void setupFragment() {
        businessPartner = new BusinessPartner();
        // Customer wins over lead. With both permissions the type is "C", with only the lead
        // permission it is "L", and with neither it is "".
        if (canAddCustomer())
            businessPartner.CardType = "C";
        else if (canAddLead())
            businessPartner.CardType = "L";
        else
            businessPartner.CardType = "";
        // The localized description is derived from CardType, so it must come after the type is
        // chosen.
        businessPartner.CardTypeDescription = businessPartner.getBPTypeLocalized();
        // An empty BPAddress gives the address screens an object to fill.
        businessPartner.AllAddress = new BPAddress();
    }

    @Override
    protected void saveBusinessPartner() {
        // Localization data is prepared and addresses are sorted before the partner is handed to
        // the DAO.
        businessPartner.prepareLocalizationSerialize();
        businessPartner.sortAddress();
        DataAccessObjectFactory.getInstance(BusinessPartnerAddDAO.class).save(businessPartner, getDataAccessListener());
    }
}
