/*
 * Shows and edits the lines of a sales document together with its totals, and hands the edited
 * item list back to the listener given at construction. Arguments read in onCreate fill the item
 * list; then refreshList rebuilds a grouped list of line rows, an "add item" row, and a totals
 * group. In action mode it shows only line rows for deletion. Changes arrive through onDataChanged
 * from detail editors, the inventory picker, the quantity editor and the total dialogs. Each
 * change clears the totals the server should recompute and requests a preview. onDataAccessSuccess
 * merges the preview back in, and until then the Done button is ignored.
 */
package b1.mobile.android.fragment.salesdocument;

import android.app.Activity;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.fragment.inventory.InventoryListFragmentMultiChoiceMode;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GroupListItemCollection.ItemList;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.salesdocument.BaseItemList;
import b1.mobile.mbo.salesdocument.BasePreviewer;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentInfo;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;

import callbacks.DataChangeListener;

public abstract class BaseItemListFragment extends DataAccessListFragment3 implements DataChangeListener, AbsListView.MultiChoiceModeListener, AdapterView.OnItemLongClickListener
{
	private DataChangeListener listener;

	private GroupListItemCollection listItems = new GroupListItemCollection();
	private GenericListAdapter adapter = new GenericListAdapter(listItems);

	// data
	private BaseItemList itemList = null;
	/**
	 * Copy of the document header built once, on the first createItemsGroup call, and then shared
	 * by every detail fragment's arguments.
	 */
	private DocumentInfo documentInfo = null;

	/**
	 * Inventory picker, reused between opens; it is set to null after quantities are merged so
	 * that the next open gets a fresh picker.
	 */
	private InventoryListFragmentMultiChoiceMode multiChoiceMode = null;
	/**
	 * Quantity editor, created on first use and then reused for each later batch of picked items.
	 */
	BaseItemNumberFragment numberFragment = null;

	/**
	 * True while a preview request is outstanding; the Done menu item does nothing while this is
	 * set.
	 */
	private boolean awaitingPreview = false;
	/**
	 * List position of the last row opened by a normal click; onDataChanged uses it to tell
	 * whether the discount-percent row or the document-total row was edited.
	 */
	private int selectedPosition = -1;

	// set when lines were deleted in action mode, so a new preview is requested
	private boolean linesRemoved = false;

	/**
	 * Non-null only between onCreateActionMode and onDestroyActionMode; buildDataSource and
	 * onListItemClick branch on it.
	 */
	protected ActionMode actionMode;

	abstract protected BaseItemDetailFragment createDetailFragment();

	abstract protected BaseItemList createItemList();

	/**
	 * createItemList runs inside this constructor, so a subclass implementation runs before that
	 * subclass's own field initializers.
	 */
	public BaseItemListFragment(DataChangeListener listener)
	{
		this.listener = listener;
		itemList = createItemList();
	}

	/**
	 * Appends groups to listItems without clearing it, so callers must clear the collection first,
	 * as refreshList does.
	 */
	private void buildDataSource()
	{
		if (actionMode == null)
		{
			listItems.addGroup(createItemsGroup());

			listItems.addGroup(createTotalsGroup());
		}
		else
		{
			// edit mode, show delete action, do not need group heading
			ItemList group = new ItemList();

			for (DocumentLine line : itemList.documentLines)
			{
				group.add(new ItemDecoratorForEdit(line));
			}

			listItems.addGroup(group);
		}
	}

	/**
	 * Each line row gets its own detail fragment, with arguments for the shared header, the line
	 * itself and both addresses. The group ends with an "add item" row that targets the picker.
	 */
	private ItemList createItemsGroup()
	{
		ItemList group = new ItemList();

		if (documentInfo == null)
		{
			documentInfo = new DocumentInfo();
			documentInfo.DocEntry = itemList.documentInfo.DocEntry;
			documentInfo.CopyFromDocEntry = itemList.documentInfo.CopyFromDocEntry;
			documentInfo.CardCode = itemList.documentInfo.CardCode;
			documentInfo.DocCurrency = itemList.documentInfo.DocCurrency;
			documentInfo.Currency = itemList.documentInfo.Currency;
			documentInfo.DocType = itemList.documentInfo.DocType;
		}

		for (DocumentLine line : itemList.documentLines)
		{
			BaseItemDetailFragment f = createDetailFragment();

			Bundle args = new Bundle();
			args.putSerializable("Document_Info", documentInfo);
			args.putSerializable("Document_Line", line);
			args.putSerializable("BillTo_Address", itemList.billToAddress);
			args.putSerializable("ShipTo_Address", itemList.shipToAddress);

			f.setArguments(args);

			group.add(new ItemDecoratorForEdit(line, f));
		}

		if (multiChoiceMode == null)
		{
			multiChoiceMode = new InventoryListFragmentMultiChoiceMode(this, null);
		}

		NavigationTarget holder = new NavigationTarget(multiChoiceMode);
		group.add(CommonListItemFactory.createTextItemWithHolder(ResourceHelper.getString2(R.string.SALESORDERITEM_ADD), holder));

		return group;
	}

	/**
	 * The discount-percent and document-total rows are editable through a dialog only when there
	 * is at least one line. With no lines they are read-only fields. Edits from the dialogs come
	 * back to this fragment via onDataChanged.
	 */
	private ItemList createTotalsGroup()
	{
		ItemList group = new ItemList();

		boolean emptyLine = itemList.documentLines.isEmpty();

		group.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_TOTALBD), itemList, "TotalBeforeDiscountFormatted"));
		if (!emptyLine)
		{
			group.add(MBOFieldListItemFactory.createDialogEditItem(ResourceHelper.getString2(R.string.SALESORDER_DISCOUNTP), itemList, "DiscountPercentFormatted", "DiscountPercent", this));
		}
		else
		{
			group.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_DISCOUNTP), itemList, "DiscountPercentFormatted"));
		}
		group.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_DISCOUNT), itemList, "TotalDiscountFormatted"));
		group.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_TAX), itemList, "VatSumFormatted"));
		if (!emptyLine)
		{
			group.add(MBOFieldListItemFactory.createDialogEditItem(ResourceHelper.getString2(R.string.SALESORDER_TOTAL_AMOUNT), itemList, "DocTotalFormatted", "DocTotal", this));
		}
		else
		{
			group.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_TOTAL_AMOUNT), itemList, "DocTotalFormatted"));
		}

		return group;
	}

	/**
	 * Clears and rebuilds all rows from the current itemList and actionMode, then sets the adapter
	 * again.
	 */
	private void refreshList()
	{
		getListItemCollection().clear();
		buildDataSource();
		setListAdapter(getCustomizedListAdapter());
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter()
	{
		return this.adapter;
	}

	@Override
	protected void getData()
	{

	}

	@Override
	protected IGenericListItemCollection getListItemCollection()
	{
		return listItems;
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.SALESORDER_ITEM_LIST;
	}

	/**
	 * Walks every row from last to first, removes the data of each checked row from documentLines,
	 * and marks linesRemoved. The totals and the preview are handled later, in
	 * onDestroyActionMode.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		for (int i = listItems.count() - 1; i >= 0; i--)
		{
			GenericListItem listItem = (GenericListItem) listItems.getItem(i);
			if (listItem.isChecked())
			{
				itemList.documentLines.remove(listItem.getData());
				linesRemoved = true;
			}
		}

		// Finishing the mode triggers onDestroyActionMode, which rebuilds the list and requests a
		// new preview if any line was removed.
		mode.finish(); // Action picked, so close the CAB
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		getListView().setMultiChoiceModeListener(this);
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Expects the arguments "Document_Info" and "Order_Info". "Document_Items", when absent,
		// leaves the line list empty.
		Bundle arguments = getArguments();
		itemList.documentInfo = (DocumentInfo) arguments.getSerializable("Document_Info");
		itemList.setOrderInfo((BaseSalesDocument.OrderInfo) arguments.getSerializable("Order_Info"));
		// Runs after setOrderInfo, so the header carries the item list's DiscountPercent as it
		// stands after the order info is applied.
		itemList.documentInfo.DiscountPercent = itemList.DiscountPercent;

		@SuppressWarnings("unchecked")
		ArrayList<DocumentLine> items = (ArrayList<DocumentLine>) arguments.getSerializable("Document_Items");
		// The lines are cleared first so that a recreated fragment does not keep or duplicate
		// lines from the previous arguments.
		itemList.documentLines.clear();
		if (items != null)
		{
			itemList.documentLines.addAll(items);
		}
		itemList.billToAddress = (Address) arguments.getSerializable("BillTo_Address");
		itemList.shipToAddress = (Address) arguments.getSerializable("ShipTo_Address");

		refreshList();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		MenuItem deleteMenuItem = menu.add(ResourceHelper.getString2(R.string.COMMON_DELETE));
		deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			public boolean onMenuItemClick(MenuItem item)
			{
				return false;
			}
		});

		// actionMode must be set before refreshList so that buildDataSource takes the edit branch
		// and shows only deletable line rows.
		actionMode = mode;
		getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

		refreshList();

		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		MenuItem addItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
		addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		addItem.setIcon(R.drawable._navigation_accept);
		addItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			public boolean onMenuItemClick(MenuItem item)
			{
				// Leaving is blocked until the outstanding preview arrives, so the listener always
				// receives totals recomputed for the current lines.
				if (!awaitingPreview)
				{
					notifyListener();

					FragmentManager fm = getActivity().getSupportFragmentManager();
					fm.popBackStack();
				}

				return false;
			}
		});
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject data)
	{
		super.onDataAccessSuccess(data);

		// Only preview results update the lines and totals; any other data just refreshes the
		// adapter.
		if (data instanceof BasePreviewer)
		{
			BasePreviewer previewer = (BasePreviewer) data;

			itemList.setOrderInfo(previewer.createOrderInfo());

			int size = itemList.documentLines.size();
			// Preview lines are copied by index and only when both lists have the same non-zero
			// length. For example, 3 local lines and 3 preview lines copy pairwise, while 3 and 2
			// copy nothing and keep only the order info.
			if (size > 0 && previewer.Lines.size() == size)
			{
				// all line should have the same order, and the can be simply overwritten.
				for (int i = 0; i < size; i ++)
				{
					itemList.documentLines.get(i).set(previewer.Lines.get(i));
				}
			}

			// Clearing this flag lets the Done button work again.
			awaitingPreview = false;
		}

		getCustomizedListAdapter().notifyDataSetChanged();
	}

	@Override
	public void onDataChanged(Object data, Object senderObject)
	{
		if (data instanceof DocumentLine)
		{
			DocumentLine line = (DocumentLine) data;
			// Requires Alternative to be non-null. The value "false" gives dlt_Regular, and any
			// other value gives dlt_Alternative.
			line.LineType = line.Alternative.equals("false") ? "dlt_Regular" : "dlt_Alternative";

			// New item added to list
			if (!itemList.documentLines.contains(data))
			{
				// A line already in the list was edited in place, so only a line that is not yet
				// present is appended.
				itemList.documentLines.add(line);
			}

			refreshList();

			// clear totals, lines have changed
			itemList.documentInfo.DocTotal = "";
			// The totals are blanked and the item list's discount percent is restored, so that the
			// preview recomputes the totals from the changed lines.
			itemList.documentInfo.TotalDiscount = "";
			itemList.documentInfo.DiscountPercent = itemList.DiscountPercent;
		}
		else if (data instanceof ArrayList<?>)
		{
			ArrayList<?> list = (ArrayList<?>) data;
			if (!list.isEmpty())
			{
				// The type of the first element decides how the whole list is treated. An empty
				// list skips straight to the preview request.
				Object first = list.get(0);

				if (first instanceof Inventory)
				{
					// Each picked inventory item becomes a new line with quantity 1, today's ship
					// date and empty unit, warehouse and price fields, which the preview and the
					// quantity editor fill in later.
					ArrayList<DocumentLine> newItems = new ArrayList<DocumentLine>();
					for (Inventory inventory : (ArrayList<Inventory>) list)
					{
						DocumentLine d = new DocumentLine();
						d.ItemCode = inventory.ItemCode;
						d.ItemDescription = inventory.itemName;
						// Quantity and its formatted copy start equal. The quantity editor changes
						// Quantity, and the DocumentLine branch below copies it back into
						// QuantityFormatted.
						d.Quantity = "1";
						d.QuantityFormatted = "1";

						d.UnitsOfMeasurmentFormatted = d.UnitsOfMeasurment = "";

						d.Warehouse = "";
						d.WarehouseDisplay = "";
						d.ShipDate = DateUtils.getCurrentDate();

						d.PriceAfterVAT = "";
						d.PriceAfterVATFormatted = "";

						newItems.add(d);
					}

					// The single editor instance is reused, and only its "Document_Lines" argument
					// is replaced for each new batch.
					if (numberFragment == null)
					{
						numberFragment = new BaseItemNumberFragment(this);
					}

					Bundle args = new Bundle();
					args.putSerializable("Document_Lines", newItems);
					numberFragment.setArguments(args);

					// The return below skips the preview request, because the lines are added only
					// when the quantity editor calls back.
					openFragment(numberFragment);

					// do nothing until user click done on number editor.
					return;
				}
				else if (first instanceof DocumentLine)
				{
					for (DocumentLine newDocumentLine : (ArrayList<DocumentLine>) list)
					{

						// A line left at quantity "0" in the editor is dropped and never added to
						// the document.
						if (!newDocumentLine.Quantity.equals("0"))
						{
							newDocumentLine.QuantityFormatted = newDocumentLine.Quantity;
							itemList.documentLines.add(newDocumentLine);
						}
					}

					refreshList();

					// clear totals, lines have changed
					itemList.documentInfo.DocTotal = "";
					// These lines change the totals just as a single-line edit does, so the same
					// totals are reset.
					itemList.documentInfo.TotalDiscount = "";
					itemList.documentInfo.DiscountPercent = itemList.DiscountPercent;

					// force to new
					multiChoiceMode = null;
				}
			}
		}
		else
		{
			// With no line or list payload, the change came from a totals dialog, and
			// selectedPosition identifies which one. For example, with 3 lines the
			// discount-percent row is position 11 and the document-total row is position 17.
			if (selectedPosition == itemList.documentLines.size() * 2 + 5)
			{
				// discount percent item
				itemList.documentInfo.DiscountPercent = itemList.DiscountPercent;
				// After a discount edit, the total and the discount amount are blanked so that the
				// preview derives them from the percent.
				itemList.documentInfo.DocTotal = "";
				itemList.documentInfo.TotalDiscount = "";
			}
			else if (selectedPosition == itemList.documentLines.size() * 2 + 11)
			{
				// doc total item
				itemList.documentInfo.DiscountPercent = "";
				// After a total edit, the percent and the discount amount are blanked so that the
				// preview derives them from the entered total.
				itemList.documentInfo.TotalDiscount = "";
				itemList.documentInfo.DocTotal = itemList.DocTotal;
			}
		}

		// get the preview
		itemList.getPreviewer().get(this.getDataAccessListener());
		// Every path that reaches this point leaves Done blocked until onDataAccessSuccess
		// receives the preview.
		awaitingPreview = true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{
		// actionMode is cleared before refreshList so that the normal groups, with headings and
		// totals, come back.
		actionMode = null;
		getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		// Recreate list, so that CAB can be removed
		refreshList();

		// A preview is requested here only if lines were deleted; cancelling the mode with nothing
		// checked sends no request.
		if (linesRemoved)
		{
			// clear totals, lines have changed
			itemList.documentInfo.DocTotal = "";
			itemList.documentInfo.TotalDiscount = "";
			itemList.documentInfo.DiscountPercent = itemList.DiscountPercent;

			// get preview after lines removed
			itemList.getPreviewer().get(getDataAccessListener());
			awaitingPreview = true;
			linesRemoved = false;
		}
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
	{
		// The checked state is stored on the row itself, which is what onActionItemClicked later
		// reads.
		GenericListItem child = (GenericListItem) listItems.getItem(position);
		child.setChecked(checked);

		getCustomizedListAdapter().notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		// Action mode starts only for positions up to twice the line count, for example positions
		// 0 through 6 with 3 lines; rows further down do not start it.
		if (position <= itemList.documentLines.size() * 2)
		{
			((Activity) getListView().getContext()).startActionMode(this);

			return true;
		}

		return false;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		if (actionMode == null)
		{
			// With 3 lines, position 7 is the "add item" row, which opens the picker instead of
			// navigating.
			if (position == itemList.documentLines.size() * 2 + 1)
			{
				// add inventory

				if (multiChoiceMode == null)
				{
					multiChoiceMode = new InventoryListFragmentMultiChoiceMode(this, null);
				}

				openFragment(multiChoiceMode);
			}
			else
			{
				// The position is saved before navigating so that a later dialog edit can be
				// matched in onDataChanged.
				selectedPosition = position;
				navigateTo(listItems.getItem(position));
			}
		}
		else
		{
			// edit, toggle selection of list
			GenericListItem item = (GenericListItem) listItems.getItem(position);
			// In action mode a tap toggles the row's check instead of opening it.
			item.setChecked(!item.isChecked());
			getCustomizedListAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		// Returning false tells the framework the menu was not changed here.
		return false;
	}

	public void notifyListener()
	{
		// Hands over the whole item list, including its lines, totals and addresses.
		listener.onDataChanged(itemList, this);
	}
}
