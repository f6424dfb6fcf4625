/*
 * Opens the add-activity form with the activity pre-filled from a business partner passed in the
 * arguments.
 */
package b1.mobile.android.fragment.businesspartner;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.activity.ActivityAddFragment;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.businesspartner.BusinessPartner;

public class BPActivityAddFragment extends ActivityAddFragment {
    @Override
    protected int getTitleResId() {
        return R.string.ACTIVITY_ADD_ACTIVITY;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void createActivity() {
        // The argument under BUSINESS_PARTNER must be a BusinessPartner. If it is missing, bp is
        // null and the field copies below throw.
        BusinessPartner bp = (BusinessPartner) getArguments().getSerializable(BPActivityListFragment.BUSINESS_PARTNER);
        activity = new Activity();
        // Card code, name, type and contact person link the new activity to that partner.
        activity.CardCode = bp.CardCode;
        activity.CardName = bp.CardName;
        activity.CardType = bp.CardType;
        activity.ContactPerson = bp.ContactPerson;
    }

}
