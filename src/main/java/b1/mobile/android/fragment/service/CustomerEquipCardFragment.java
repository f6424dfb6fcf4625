/*
 * Shows one customer equipment card as three groups of rows: the card details, a link to its
 * service contract and a link to its service calls. onCreate takes the search keyword from the
 * arguments, and getData loads the card list with it. onDataAccessSuccess then builds the groups
 * from the first card through addCardGroups. Rows created with a fragment target open item
 * details, the contract detail or the service-call list. onListItemClick hands the tapped row to
 * navigateTo.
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
import b1.mobile.android.fragment.inventory.InventoryDetailFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.service.CustomerEquipCard;
import b1.mobile.mbo.service.CustomerEquipCardList;
import app.mobile.util.ResourceHelper;

public class CustomerEquipCardFragment extends DataAccessListFragment2 {
	CustomerEquipCardList cardList = new CustomerEquipCardList();

	GroupListItemCollection groupCollection = new GroupListItemCollection();
	/**
	 * The adapter wraps groupCollection, so groups added after a load show up through it.
	 */
	GenericListAdapter groupAdapter = new GenericListAdapter(this.groupCollection);

	protected BaseAdapter getCustomizedListAdapter() {
		return this.groupAdapter;
	}

	protected void getData() {
		this.cardList.get(getDataAccessListener());
	}

	protected IGenericListItemCollection getListItemCollection() {
		return this.groupCollection;
	}

	protected int getTitleResId() {
		return R.string.SC_CARD_TITLE;
	}

	/**
	 * Builds the details group in a fixed order: the two serial numbers, item code and name,
	 * status, start date and end date. That is seven rows in either branch below.
	 */
	GroupListItemCollection.ItemList buildCardGroup(CustomerEquipCard card) {
		GroupListItemCollection.ItemList cardGroup = new GroupListItemCollection.ItemList();

		cardGroup.add(CommonListItemFactory
				.createTitleValueItem(ResourceHelper.getString2(R.string.SC_CARD_SERIAL_NUMBER), card.internalSN));
		cardGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SC_CARD_MFR_SERIAL),
				card.manufSN));
		// Item code and name link to the item details only when an item is set
		if (card.itemCode.length() > 0) {
			// Both item rows share this one bundle keyed "ITEM_CODE", so either row opens the same
			// item's details.
			Bundle bundleItem = new Bundle();
			bundleItem.putSerializable("ITEM_CODE", card.itemCode);
			cardGroup.add(CommonListItemFactory.createTitleValueItemForFragment(
					ResourceHelper.getString2(R.string.SC_CARD_ITEM_CODE), card.itemCode, InventoryDetailFragment.class,
					bundleItem));
			cardGroup.add(CommonListItemFactory.createTitleValueItemForFragment(
					ResourceHelper.getString2(R.string.SC_CARD_ITEM_NAME), card.itemName,
					InventoryDetailFragment.class, bundleItem));
		} else {
			// The code and name rows are still added, as plain rows with no target, so the group
			// keeps its seven rows.
			cardGroup.add(CommonListItemFactory
					.createTitleValueItem(ResourceHelper.getString2(R.string.SC_CARD_ITEM_CODE), card.itemCode));
			cardGroup.add(CommonListItemFactory
					.createTitleValueItem(ResourceHelper.getString2(R.string.SC_CARD_ITEM_NAME), card.itemName));
		}
		cardGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SC_CARD_STATUS),
				card.getStatusLocalized()));
		cardGroup.add(
				CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SC_DETAIL_START_DATE),
						card.startDate));
		cardGroup.add(
				CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SC_DETAIL_END_DATE),
						card.endDate));

		return cardGroup;
	}

	/**
	 * A one-row group opening CustomerEquipCardServiceCallListFragment, which reads the card's
	 * internalSN from the "CUSTOMER_EQUIP_CARD" entry.
	 */
	GroupListItemCollection.ItemList buildServiceCallGroup(CustomerEquipCard customerEquipCard) {
		CustomerEquipCard card = customerEquipCard;
		GroupListItemCollection.ItemList scGroup = new GroupListItemCollection.ItemList();

		Bundle bundle = new Bundle();
		bundle.putSerializable("CUSTOMER_EQUIP_CARD", card);
		scGroup.add(CommonListItemFactory.createTextItemForFragment(ResourceHelper.getString2(R.string.SERVICE_CALL),
				CustomerEquipCardServiceCallListFragment.class, bundle));

		return scGroup;
	}

	/**
	 * Same pattern as the service-call group, but the target reads the card's contractID to open
	 * the contract detail.
	 */
	GroupListItemCollection.ItemList buildServiceContractGroup(CustomerEquipCard customerEquipCard) {
		CustomerEquipCard card = customerEquipCard;
		GroupListItemCollection.ItemList scGroup = new GroupListItemCollection.ItemList();

		Bundle bundle = new Bundle();
		bundle.putSerializable("CUSTOMER_EQUIP_CARD", card);
		scGroup.add(CommonListItemFactory.createTextItemForFragment(
				ResourceHelper.getString2(R.string.SC_CARD_SERVICE_CONTRACT),
				CustomerEquipCardServiceContractDetailFragment.class, bundle));

		return scGroup;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getArguments();

		// The fragment must be created with arguments, since getArguments is used here without a
		// null check. The keyword read from them is what getData searches with.
		this.cardList.keyword = b.getString("CUSTOMEREQUIPCARD_KEYWORD");
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	public void onDataAccessSuccess(IBusinessObject source) {
		super.onDataAccessSuccess(source);

		// Only the first card of the result is shown. An empty result adds no groups, and any
		// later cards are ignored.
		if ((source == this.cardList)
				&& (this.cardList.collection.size() > 0)) {
			CustomerEquipCard card = (CustomerEquipCard) this.cardList.collection.get(0);

			addCardGroups(card);
		}
	}

	public void onListItemClick(ListView list, View view, int pos, long id) {
		super.onListItemClick(list, view, pos, id);
		// The tapped position is looked up in groupCollection and the row found there is passed to
		// navigateTo.
		navigateTo(this.groupCollection.getItem(pos));
	}

	public void addCardGroups(CustomerEquipCard customerEquipCard) {
		CustomerEquipCard card = customerEquipCard;
		// A card with an empty internalSN gets no groups at all, which leaves the screen empty.
		// Otherwise the groups are added in this order: details, contract, service calls.
		if (card.internalSN.length() > 0) {
			this.groupCollection.addGroup(buildCardGroup(card));
			this.groupCollection.addGroup(buildServiceContractGroup(card));
			this.groupCollection.addGroup(buildServiceCallGroup(card));
		}
	}
}
