/*
 * Edits one activity on top of BaseActivityEditFragment. onCreate clones the Activity passed under
 * "Activity_Edit", parses its start and optional end time into the base class's date fields, then
 * builds a general group (read-only action and partner rows followed by the base class's editable
 * rows) and a user-defined-fields row. onActivityCreated loads contact persons for the card once,
 * and save sends the clone back with update. addLinkItem picks the link row: a chooser for
 * unlinked or document-linked activities of non-vendor cards, and a read-only row otherwise.
 */
package b1.mobile.android.fragment.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.miscellaneous.UDFUpdateFragment;
import b1.mobile.android.fragment.salesdocument.delivery.DeliveryListFragmentChoiceMode;
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationListFragmentChoiceMode;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderListFragmentChoiceMode;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityForSalesDocument;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceHelper;

import java.util.Calendar;

public class ActivityEditFragment extends BaseActivityEditFragment {
	/**
	 * A single row that opens UDFUpdateFragment on the same cloned activity, so its field edits go
	 * into the object that save sends.
	 */
	private GroupListItemCollection.ItemList getUDFGroup() {
		GroupListItemCollection.ItemList UDFGroup = new GroupListItemCollection.ItemList();
		@SuppressWarnings("rawtypes")
		NavigationTarget udfTarget = new NavigationTarget(new UDFUpdateFragment(activity));
		UDFGroup.add(CommonListItemFactory.createTextItemWithHolder(ResourceHelper.getString2(R.string.UDF_TITLE), udfTarget));
		return UDFGroup;
	}

	@Override
	protected void buildDataSource() {
		itemCollection.clear();
		itemCollection.addGroup(getGeneralGroup());
		itemCollection.addGroup(getUDFGroup());
		setListAdapter(listAdapter);
	}

	protected GroupListItemCollection.ItemList getGeneralGroup() {
		GroupListItemCollection.ItemList generalGroup = new GroupListItemCollection.ItemList();
		// The action and partner rows are read-only; the editable rows come from buildItems,
		// appended after them.
		generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_ACTIVITY), activity.ActivityActionDescription));
		generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.BP_BUSINESS_PARTNER), activity.CardName));
		super.buildItems(generalGroup);
		return generalGroup;
	}

	@Override
	protected int getTitleResId() {
		return R.string.ACTIVITY_EDIT_ACTIVITY;
	}

	@Override
	protected void save() {
		// Sends the clone, not the object the detail screen passed in.
		activity.update(getDataAccessListener());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same key that ActivityDetailFragment's edit menu item writes.
		Activity a = (Activity) getArguments().getSerializable("Activity_Edit");

		if (a != null) {
			try {
				// A clone is edited instead of the argument itself; if cloning fails the exception
				// is dropped and activity keeps its previous value.
				activity = (Activity) a.clone();
			}
			catch (CloneNotSupportedException ce) {
				ce.getMessage();
			}
		}
		if (activity != null) {
			// Both dates are parsed with dateTimeShortFormat before buildDataSource runs at the
			// end of this method.
			startDate = DateUtils.parseDate(DateUtils.dateTimeShortFormat, activity.StartDateTime);
			// EndDateTime may be null. In that case endDate keeps whatever value it already
			// has.
			if (activity.EndDateTime != null)
				endDate = DateUtils.parseDate(DateUtils.dateTimeShortFormat, activity.EndDateTime);
		}
		// calendar is set to the current time on every create.
		calendar = Calendar.getInstance();

		buildDataSource();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fetch runs only while CardCode is unset, so a repeated onActivityCreated on the same
		// instance does not request the contacts again.
		if (contactPersons.CardCode == null) {
			contactPersons.CardCode = activity.CardCode;
			contactPersons.get(getDataAccessListener());
		}
	}

	@Override
	protected void addLinkItem(GroupListItemCollection.ItemList generalGroup) {
		Activity.LinkType linkType = this.activity.getLinkType();
		if (!this.activity.CardType.equals("S") && !this.activity.CardType.equals("Vendor") && linkType == Activity.LinkType.No_Link) {
			generalGroup.add(CommonListItemFactory.createTitleValueItemWithFragment(ResourceHelper.getString2(R.string.ACTIVITY_LINK_TO), this.activity.getCompatibilityLinkDescription(), getLinkFragment()));
		} else if (!this.activity.CardType.equals("S") && !this.activity.CardType.equals("Vendor") && linkType == Activity.LinkType.Link_To_Document) {
			// This local shadows the field; it is the same object cast to ActivityForSalesDocument
			// so docType and docNum can be read.
			ActivityForSalesDocument activity = (ActivityForSalesDocument) this.activity;
			// Only docType "17", "23" and "15" have a chooser; any other document type adds no
			// link row at all.
			if (activity.docType.equals("17")) {
				Bundle arguments = new Bundle();
				arguments.putString("Card_Code", this.activity.CardCode);
				// This fragment is passed as the chooser's callback together with the current
				// docNum to preselect.
				Fragment itemFrag = new SalesOrderListFragmentChoiceMode(this, activity.docNum);
				itemFrag.setArguments(arguments);
				generalGroup.add(CommonListItemFactory.createTitleValueItemWithFragment(ResourceHelper.getString2(R.string.ACTIVITY_LINK_TO), this.activity.getCompatibilityLinkDescription(), itemFrag));
			} else if (activity.docType.equals("23")) {
				Bundle arguments = new Bundle();
				arguments.putString("Card_Code", this.activity.CardCode);
				Fragment itemFrag = new SalesQuotationListFragmentChoiceMode(this, activity.docNum);
				itemFrag.setArguments(arguments);
				generalGroup.add(CommonListItemFactory.createTitleValueItemWithFragment(ResourceHelper.getString2(R.string.ACTIVITY_LINK_TO), this.activity.getCompatibilityLinkDescription(), itemFrag));
			} else if (activity.docType.equals("15")) {
				Bundle arguments = new Bundle();
				arguments.putString("Card_Code", this.activity.CardCode);
				Fragment itemFrag = new DeliveryListFragmentChoiceMode(this, activity.docNum);
				itemFrag.setArguments(arguments);
				generalGroup.add(CommonListItemFactory.createTitleValueItemWithFragment(ResourceHelper.getString2(R.string.ACTIVITY_LINK_TO), this.activity.getCompatibilityLinkDescription(), itemFrag));
			}
		} else {
			// For example, CardType "S" always ends here with a plain row showing the current link
			// description.
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_LINK_TO), this.activity.getCompatibilityLinkDescription()));
		}
	}

}
