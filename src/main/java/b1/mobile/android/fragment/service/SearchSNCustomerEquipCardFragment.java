/*
 * An equipment-card screen that shows a card passed in its arguments instead of loading one.
 * getData does nothing, and onCreate builds the groups directly from the "CUSTOMER_EQUIP_CARD"
 * entry.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.mbo.service.CustomerEquipCard;

public class SearchSNCustomerEquipCardFragment extends CustomerEquipCardFragment {

	CustomerEquipCard searchCard = null;

	protected void getData() {
	}

	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate also reads CUSTOMEREQUIPCARD_KEYWORD from these same arguments.
		super.onCreate(savedInstanceState);

		CustomerEquipCard mCard = (CustomerEquipCard) getArguments().getSerializable("CUSTOMER_EQUIP_CARD");
		this.searchCard = mCard;

		if (this.searchCard != null) {
			addCardGroups(this.searchCard);
		}
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
}
