/*
 * Shows service contract details when the contract ID arrives under the "SERVICE_CONTRACT_ID"
 * argument key. The parent's onCreate runs first and reads its own key, and this class then
 * replaces the contract with one built from this key.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.mbo.service.ServiceContract;

public class ServiceCallServiceContractDetailFragment extends ServiceContractDetailFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // A new contract replaces the one the parent built, so only the ID from this key is
        // loaded.
        contract = new ServiceContract();
        contract.ContractID = data.getString("SERVICE_CONTRACT_ID");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
