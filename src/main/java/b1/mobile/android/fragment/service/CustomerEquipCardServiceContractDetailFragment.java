/*
 * The service-contract detail opened from an equipment card. After the base onCreate, it sets the
 * contract to show from the card's contractID, read from the "CUSTOMER_EQUIP_CARD" argument.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.mbo.service.CustomerEquipCard;
import b1.mobile.mbo.service.ServiceContract;

public class CustomerEquipCardServiceContractDetailFragment extends ServiceContractDetailFragment {
	protected int getTitleResId() {
		return R.string.SC_DETAIL;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getArguments();
		// Replaces the contract set up by the base onCreate, so the contract ID comes only from
		// the card.
		this.contract = new ServiceContract();
		this.contract.ContractID = ((CustomerEquipCard) b.getSerializable("CUSTOMER_EQUIP_CARD")).contractID;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
}
