/*
 * Opportunity list limited to one business partner. onCreate reads the partner from the
 * "BUSINESS_PARTNER" argument and sets its card code on the inherited opportunityList query. onAdd
 * passes the same partner to BPOpportunityAddFragment, so a new opportunity starts with that
 * partner's details filled in.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.opportunity.OpportunityListFragment;
import b1.mobile.mbo.businesspartner.BusinessPartner;

public class BPOpportunityListFragment extends OpportunityListFragment {
    protected BusinessPartner businessPartner = null;

    @Override
    protected int getTitleResId() {
        return R.string.SALESOPPOR_OPPOR;
    }

    @Override
    protected void onAdd() {
        // The partner is passed under the key BPOpportunityAddFragment reads.
        Bundle b = new Bundle();
        b.putSerializable("BUSINESS_PARTNER", businessPartner);
        openFragment(BPOpportunityAddFragment.class, b);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; the argument must hold a partner or the card code line fails.
        businessPartner = (BusinessPartner) getArguments().getSerializable("BUSINESS_PARTNER");
        opportunityList.cardCode = businessPartner.CardCode;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
