/*
 * Opportunity creation screen opened for one business partner: after the base class creates the
 * opportunity, it copies card code, name and contact person from the partner serialized in the
 * "BUSINESS_PARTNER" argument.
 */
package b1.mobile.android.fragment.businesspartner;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.fragment.opportunity.OpportunityAddFragment;
import b1.mobile.mbo.businesspartner.BusinessPartner;

public class BPOpportunityAddFragment extends OpportunityAddFragment {
    public BusinessPartner businessPartner = null;

    @Override
    public void createNewOpportunity() {
        super.createNewOpportunity();
        // The argument must be present; BPOpportunityListFragment.onAdd supplies it under this
        // key.
        businessPartner = (BusinessPartner) getArguments().getSerializable("BUSINESS_PARTNER");
        opportunity.cardCode = businessPartner.CardCode;
        opportunity.cardName = businessPartner.CardName;
        opportunity.contactPerson = businessPartner.ContactPerson;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
