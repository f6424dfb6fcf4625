/*
 * Edits a clone of the partner that BPDetailFragment2 passes under "Edited BP". setupFragment
 * prepares the copy, createUdfFragment edits its user-defined fields, and saveBusinessPartner
 * sends it through the update DAO.
 */
package b1.mobile.android.fragment.businesspartner;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.miscellaneous.UDFEditBaseFragment;
import b1.mobile.android.fragment.miscellaneous.UDFUpdateFragment;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.businesspartner.BusinessPartnerUpdateDAO;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import app.mobile.util.Logger;

public class BPEditFragment extends BaseBPEditFragment
{
    @Override
    protected int getTitleResId()
    {
        return R.string.BP_EDIT_BP;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void setupFragment()
    {
        // The key must match the one the detail fragment's edit action uses; a missing entry
        // leaves businessPartner unchanged.
        BusinessPartner bp = (BusinessPartner) getArguments().getSerializable("Edited BP");
        if (bp != null)
        {
            try
            {
                // Edit a copy so the caller's business partner stays unchanged
                businessPartner = (BusinessPartner) bp.clone();
            }
            catch (CloneNotSupportedException e)
            {
                // Only the message is logged; businessPartner keeps whatever value it held before.
                Logger.error(e.getMessage());
            }
            // Fills the type description from the localized type.
            businessPartner.CardTypeDescription = businessPartner.getBPTypeLocalized();
        }
    }

    @Override
    protected UDFEditBaseFragment createUdfFragment()
    {
        return new UDFUpdateFragment(businessPartner);
    }

    /**
     * Localization data is prepared and addresses are sorted before the save is handed to the DAO;
     * the result reaches the fragment's data access listener.
     */
    @Override
    protected void saveBusinessPartner()
    {
        businessPartner.prepareLocalizationSerialize();
        businessPartner.sortAddress();
        DataAccessObjectFactory.getInstance(BusinessPartnerUpdateDAO.class).save(businessPartner, getDataAccessListener());
    }
}
