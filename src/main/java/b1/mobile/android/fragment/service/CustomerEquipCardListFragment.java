/*
 * Searches customer equipment cards by keyword and lists the results as rows that open
 * SearchSNCustomerEquipCardFragment with the chosen card. getData is empty, so cards are fetched
 * only in refresh. The search interface calls refresh when the keyword changes, and refresh leaves
 * the screen instead when the keyword is empty. onDataAccessSuccess appends one row per card,
 * stops at the first card whose fields are all empty, and opens the card directly when the result
 * holds exactly one.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.service.CustomerEquipCard;
import b1.mobile.mbo.service.CustomerEquipCardList;
import app.mobile.util.SearchMenuHelper;

public class CustomerEquipCardListFragment extends DataAccessListFragment2 {
	CustomerEquipCardList cardList = new CustomerEquipCardList();

	SimpleListItemCollection itemCollection = new SimpleListItemCollection();
	GenericListAdapter listAdapter = new GenericListAdapter(this.itemCollection);

	protected BaseAdapter getCustomizedListAdapter() {
		return this.listAdapter;
	}

	/**
	 * Left empty, so the only fetch of the card list is the one in refresh.
	 */
	protected void getData() {
	}

	protected IGenericListItemCollection getListItemCollection() {
		return this.itemCollection;
	}

	protected SearchMenuHelper.SearchQuery getSearchInterface() {
		return new SearchMenuHelper.SearchQuery() {
			public void setValue(String value) {
				// Only a changed keyword triggers a refresh. keyword must not be null, because
				// equals is called on it.
				if (!CustomerEquipCardListFragment.this.cardList.keyword.equals(value)) {
					CustomerEquipCardListFragment.this.cardList.keyword = value;
					CustomerEquipCardListFragment.this.refresh();
				}
			}

			public String getHint() {
				return "";
			}

			public String getValue() {
				return CustomerEquipCardListFragment.this.cardList.keyword;
			}
		};
	}

	protected int getTitleResId() {
		return R.string.SC_CARD_TITLE;
	}

	protected boolean isSupportSearch() {
		return true;
	}

	public void onActivityCreated(Bundle arg) {
		super.onActivityCreated(arg);
		// Shows the list right away, since nothing loads until a keyword is searched.
		setListShown(true);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	public void onDataAccessSuccess(IBusinessObject source) {
		super.onDataAccessSuccess(source);

		if (source == this.cardList) {
			for (CustomerEquipCard card : this.cardList) {
				// A card with all fields empty ends the result
				if ((card.status.length() == 0) && (card.startDate.length() == 0) && (card.manufSN.length() == 0)
						&& (card.itemName.length() == 0) && (card.itemCode.length() == 0)
						&& (card.internalSN.length() == 0) && (card.endDate.length() == 0)
						&& (card.contractID.length() == 0)) {
					break;
				}
				Bundle b = new Bundle();
				b.putSerializable("CUSTOMER_EQUIP_CARD", card);
				this.itemCollection
						.addItem(new CustomerEquipCardListItemDecorator(card, SearchSNCustomerEquipCardFragment.class,
								b));
				// With exactly one card in the result, its row opens at once instead of waiting
				// for a tap.
				if (cardList.collection.size() == 1)
					navigateTo(itemCollection.getItem(0));
			}
		}
	}

	public void onListItemClick(ListView list, View view, int pos, long id) {
		super.onListItemClick(list, view, pos, id);
		navigateTo(this.itemCollection.getItem(pos));
	}

	protected void refresh() {
		// Without a keyword there is nothing to search, so leave the screen
		if (this.cardList.keyword.length() == 0){
			getFragmentManager().popBackStack();
		}
		else {
			super.refresh();
			// Fetches with the current keyword. The results arrive in onDataAccessSuccess.
			this.cardList.get(getDataAccessListener());
		}
	}
}
