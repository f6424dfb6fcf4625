/*
 * Lets the user pick what kind of record to link an activity to from a caller-supplied list of
 * labels, then opens the matching choice-mode list. The labels become checkable rows with the
 * first one checked, tapping moves the check, and Done pops this fragment and opens the chooser
 * for the checked label. The chooser gets the stored callback, the activity's card code and, when
 * the activity is already linked to that kind of record, the linked ID to preselect. When the
 * no-argument constructor was used, options is null and the fragment pops itself.
 */
package b1.mobile.android.fragment.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.opportunity.OpportunityListFragmentChoiceMode;
import b1.mobile.android.fragment.salesdocument.delivery.DeliveryListFragmentChoiceMode;
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationListFragmentChoiceMode;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderListFragmentChoiceMode;
import b1.mobile.android.fragment.service.ServiceCallListFragmentChoiceMode;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CheckableTextListItem;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityForSalesDocument;
import b1.mobile.mbo.activity.ActivityForSalesOpportunity;
import b1.mobile.mbo.activity.ActivityForServiceCall;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;

import callbacks.DataChangeListener;

public class ActivityLinkToChoiceFragment extends ListFragment {
	/**
	 * Set in onActivityCreated and used to open the chosen list.
	 */
	MainActivity mainActivity;
	protected SimpleListItemCollection itemCollection = new SimpleListItemCollection<>();
	protected GenericListAdapter listAdapter = new GenericListAdapter(itemCollection);
	/**
	 * Raw list of String labels; openSelectedChoice compares them with resource strings, so a
	 * label must match one of those strings exactly to open anything.
	 */
	ArrayList options;
	/**
	 * Handed unchanged to whichever chooser is opened.
	 */
	DataChangeListener linkCallback;
	/**
	 * Starts at 0, so the first option is checked; it must stay a valid index into options.
	 */
	int selectedIndex = 0;
	/**
	 * Must be set through setLinkedActivity before Done is pressed, since openSelectedChoice reads
	 * its CardCode and link type without a null check.
	 */
	Activity linkedActivity;
	
	public void setLinkedActivity(Activity activity) {
		this.linkedActivity = activity;
	}

	public ActivityLinkToChoiceFragment(ArrayList options, DataChangeListener dataChangeListener) {
		this.options = options;
		this.linkCallback = dataChangeListener;
	}

	/**
	 * Used when the system recreates the fragment; with no options and no activity to link, it
	 * closes.
	 */
	public ActivityLinkToChoiceFragment() {
	}
	
	@Override 
 	public void onActivityCreated(Bundle savedInstanceState) { 
 		super.onActivityCreated(savedInstanceState);
		// Returning after the pop skips the menu and adapter setup for an empty fragment.
		if (options == null) {
			getFragmentManager().popBackStack();
			return;
		}
 		mainActivity = (MainActivity) getActivity();
 		setHasOptionsMenu(true);
 		setListAdapter(listAdapter);
 	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Rows are built here from options; for three labels rows 0 to 2 are added and row
		// selectedIndex, initially 0, starts checked.
		if (options == null) {
			return;
		}
		itemCollection.clear();
		for (int i = 0; i < options.size(); i++) {
			itemCollection.addItem(new CheckableTextListItem((String)options.get(i), i == selectedIndex));
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing leaves Done as the only item while this list is shown.
		menu.clear();
		
		MenuItem menuItem = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.COMMON_DONE);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem.setIcon(R.drawable._navigation_accept);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The pop is issued before the chooser opens; the selection is still read from
				// this instance's fields afterwards.
				getActivity().getSupportFragmentManager().popBackStack();
				openSelectedChoice();
				return false;
			}
		});		
	}
	
	@Override 
    public void onListItemClick(ListView l, View v, int position, long id) { 
		super.onListItemClick(l, v, position, id);
		
		// Moves the single check: tapping row 2 while row 0 is selected unchecks 0, checks 2 and
		// redraws through the adapter.
		if (selectedIndex >= 0) {
			((CheckableTextListItem)itemCollection.getItem(selectedIndex)).setChecked(false);
		}
		((CheckableTextListItem)itemCollection.getItem(position)).setChecked(true);
		selectedIndex = position;
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Compares the checked label with five resource strings in turn; a label matching none of them
	 * opens nothing.
	 */
	private void openSelectedChoice() {
		String selectedOption = (String) options.get(selectedIndex);
		if (selectedOption.equals(ResourceHelper.getString2(R.string.SALESORDER))) {
			Bundle arguments = new Bundle();
			arguments.putString("Card_Code", linkedActivity.CardCode);
			String linkedDocID = null;
			// The current document is preselected only if the activity is already linked to a
			// document of this type. Otherwise the chooser opens with nothing selected.
			if (linkedActivity.getLinkType() == Activity.LinkType.Link_To_Document && ((ActivityForSalesDocument) linkedActivity).docType.equals("17")) {
				linkedDocID = ((ActivityForSalesDocument) linkedActivity).docNum;
			}
			mainActivity.openFragment(new SalesOrderListFragmentChoiceMode(linkCallback, linkedDocID), arguments);
		} else if (selectedOption.equals(ResourceHelper.getString2(R.string.SALESQUOTATION))) {
			Bundle arguments = new Bundle();
			arguments.putString("Card_Code", linkedActivity.CardCode);
			String linkedDocID = null;
			// Same rule as above with docType "23" for the quotation chooser.
			if (linkedActivity.getLinkType() == Activity.LinkType.Link_To_Document && ((ActivityForSalesDocument) linkedActivity).docType.equals("23")) {
				linkedDocID = ((ActivityForSalesDocument) linkedActivity).docNum;
			}
			mainActivity.openFragment(new SalesQuotationListFragmentChoiceMode(linkCallback, linkedDocID), arguments);
		} else if (selectedOption.equals(ResourceHelper.getString2(R.string.DELIVERY))) {
			Bundle arguments = new Bundle();
			arguments.putString("Card_Code", linkedActivity.CardCode);
			String linkedDocID = null;
			// Same rule with docType "15" for the delivery chooser.
			if (linkedActivity.getLinkType() == Activity.LinkType.Link_To_Document && ((ActivityForSalesDocument) linkedActivity).docType.equals("15")) {
				linkedDocID = ((ActivityForSalesDocument) linkedActivity).docNum;
			}
			mainActivity.openFragment(new DeliveryListFragmentChoiceMode(linkCallback, linkedDocID), arguments);
		} else if (selectedOption.equals(ResourceHelper.getString2(R.string.SALESOPPOR))) {
			Bundle arguments = new Bundle();
			arguments.putString("Card_Code", linkedActivity.CardCode);
			String linkedOpprId = null;
			// Preselects opprID only when the activity is linked to an opportunity; the list is
			// limited to doc status "O".
			if (linkedActivity.getLinkType() == Activity.LinkType.Link_To_Opportunity) {
				linkedOpprId = ((ActivityForSalesOpportunity) linkedActivity).opprID;
			}
			mainActivity.openFragment(new OpportunityListFragmentChoiceMode(linkCallback, linkedOpprId).withDocStatus("O"), arguments);
		} else if (selectedOption.equals(ResourceHelper.getString2(R.string.SERVICE_CALL))) {
			Bundle argument = new Bundle();
			// This branch stores the card code under "CARD_CODE" rather than "Card_Code", and the
			// list is filtered with the status string passed to setStatusFilter.
			argument.putString("CARD_CODE", linkedActivity.CardCode);
			String linkedOpprId = null;
			// Preselects serviceCallID only when the activity is already linked to a service call.
			if (linkedActivity.getLinkType() == Activity.LinkType.Link_To_ServiceCall) {
				linkedOpprId = ((ActivityForServiceCall) linkedActivity).serviceCallID;
			}
			mainActivity.openFragment(new ServiceCallListFragmentChoiceMode(linkCallback, linkedOpprId).setStatusFilter("'-3', '-2'"), argument);
		}
	}

}
