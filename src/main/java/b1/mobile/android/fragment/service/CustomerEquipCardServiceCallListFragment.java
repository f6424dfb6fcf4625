/*
 * A service-call list limited to one equipment card's internal serial number, with its own title
 * and with menu item id 1 removed.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.mbo.service.CustomerEquipCard;
import b1.mobile.mbo.service.ServiceCallList;

public class CustomerEquipCardServiceCallListFragment extends ServiceCallListFragment {
	protected int getTitleResId() {
		return R.string.SERVICE_CALL_DE;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// The new list drops the order-by field and card code that the base onCreate set on the
		// old one. Only the card's internalSN is applied as a filter.
		this.serviceCallList = new ServiceCallList();
		this.serviceCallList.internalSN = ((CustomerEquipCard) b.getSerializable("CUSTOMER_EQUIP_CARD")).internalSN;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes any inherited menu item with id 1.
		menu.removeItem(1);
	}
}
