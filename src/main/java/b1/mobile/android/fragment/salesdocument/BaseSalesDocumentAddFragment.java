/*
 * Runs an editable form for creating a sales document. The document comes from a "Sales_Document"
 * argument, or is built fresh with today's dates, and each form row is bound to one of its fields.
 * Loading is a chain of callbacks. The business-partner result fills partner defaults and starts
 * the currency and document-series loads, and each of those rebuilds the row groups. A currency or
 * ship-to change on a document that has lines requests a preview, and its result overwrites line
 * values and totals. The document, the cached item-list fragment and savedCurrencyType are shared
 * by all these callbacks. Submitting saves through the subclass's data access class, and some
 * approval outcomes resubmit automatically.
 */
package b1.mobile.android.fragment.salesdocument;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.fragment.businesspartner.BPListFragmentChoiceMode;
import b1.mobile.android.fragment.miscellaneous.UDFAddFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GroupListItemCollection.ItemList;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.SalesDocumentSubmitterResult;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.businesspartner.BPProjectBiz;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.salesdocument.BPCurrency;
import b1.mobile.mbo.salesdocument.BaseItemList;
import b1.mobile.mbo.salesdocument.BasePreviewer;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSubmitter;
import b1.mobile.mbo.salesdocument.DocSeriesList;
import b1.mobile.mbo.salesdocument.DocumentInfo;
import b1.mobile.mbo.salesemployee.AllSalesEmployee;
import b1.mobile.mbo.salesemployee.SalesEmployee;
import b1.mobile.mbo.user.Branch;
import b1.mobile.mbo.user.CompanyDetail;
import b1.mobile.mbo.user.Connect;
import b1.mobile.mbo.user.LocalizationConfigs;
import b1.mobile.mbo.user.UserInfo;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;
import app.mobile.util.DateUtils;
import app.mobile.util.OptionList;
import app.mobile.util.ReflectionUtil;
import app.mobile.util.VersionSupport;

import b1.mobile.permssion.PermissionOfficer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import callbacks.DataChangeListener;

/**
 * Subclasses supply the concrete document, the item-list fragment, the data access class and extra
 * header rows, while this class runs the load and edit flow. Row editors report user edits back
 * through onDataChanged.
 */
public abstract class BaseSalesDocumentAddFragment extends DataAccessListFragment3 implements DataChangeListener
{
	/**
	 * This is the only collection behind adapter. refreshDataSource clears and refills it, and
	 * onListItemClick resolves positions against it.
	 */
	private GroupListItemCollection listItems = new GroupListItemCollection();
	private GenericListAdapter adapter = new GenericListAdapter(listItems);
	/**
	 * This document is replaced entirely when another partner is picked, so rows built earlier
	 * keep pointing at the old instance until the groups are rebuilt.
	 */
	protected BaseSalesDocument document = null;

	/**
	 * Created once, on the first build of a non-copied document, and reused on later rebuilds, so
	 * it keeps the card code it was given at that first build.
	 */
	private BPListFragmentChoiceMode bpChooser = null;
	private BusinessPartner businessPartner = new BusinessPartner();
	private DocSeriesList docSeriesList = new DocSeriesList();
	private BPCurrency bpCurrency = new BPCurrency();
	private OptionList currencyOptions = new OptionList();
	/**
	 * Holds the user's chosen currency type while a preview runs with the type possibly swapped to
	 * "L". Both preview callbacks write it back into the document.
	 */
	private String savedCurrencyType = null;
	/**
	 * Filled with "L" and "S" keys for the local and system currency codes. It is used to detect a
	 * customer-currency ("C") selection that equals the local currency.
	 */
	private Map currencyMap = new LinkedHashMap();
	/**
	 * Replaced with the partner's ship-to addresses after each partner load.
	 */
	private ArrayList shipToList = new ArrayList();
	/**
	 * Replaced with the partner's bill-to addresses after each partner load.
	 */
	private ArrayList billToList = new ArrayList();
	/**
	 * Set when an existing document is passed in. For copied documents it triggers one preview
	 * after the currency load, and the first preview success or failure clears it instead of
	 * restoring savedCurrencyType.
	 */
	private boolean previewPending = false;

	/**
	 * Controls whether the ship-to/bill-to address group is built.
	 */
	boolean salesEnhancementEnabled = VersionSupport.getInstance().isSupported("SalesDocumentEnhancement");

	/**
	 * Cached item-list fragment. Every path that changes lines, currency or totals sets it to
	 * null, so getItemGroup recreates it with fresh arguments.
	 */
	private BaseItemListFragment itemListFragment = null;
	/**
	 * Evaluated once when the fragment is constructed. Both full permissions are required;
	 * otherwise the sales-employee row is read-only.
	 */
	private boolean canChangeSalesEmployee = PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForChangeSalesEmployee, EPermissionLevel.Full)
			&& PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesEmployeeUpdate, EPermissionLevel.Full);

	/**
	 * Set in onCreate when a card code is known. onActivityCreated starts the partner load and
	 * clears the flag, so the load runs only once.
	 */
	boolean needsPartnerLoad = false;

	/**
	 * Must return a new document of the concrete type; initDocument then fills in defaults.
	 */
	protected abstract BaseSalesDocument createSalesDocument();

	/**
	 * Sets posting, delivery and document dates to the same current date and the sales employee
	 * code to "-1". Used at creation and whenever a newly picked partner replaces the document.
	 */
	private BaseSalesDocument initDocument()
	{
		BaseSalesDocument doc = createSalesDocument();
		String today = DateUtils.getCurrentDate();
		doc.postingDate = today;
		doc.deliveryDate = today;
		doc.documentDate = today;
		doc.saleEmployeeCode = "-1";
		return doc;
	}

	/**
	 * There are two entry paths. A serialized document is normalized, its card code is copied to
	 * the partner and a preview is flagged. Otherwise a fresh document gets the "Card_Code"
	 * argument when any arguments exist. The currency and series requests are tagged with the
	 * document's types so their later loads match the document.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null)
		{
			document = (BaseSalesDocument) getArguments().getSerializable("Sales_Document");
			if (document != null)
			{
				document.normalize();
				businessPartner.CardCode = document.cardCode;
				needsPartnerLoad = true;

				// preview

				previewPending = true;
			}
		}
		if (document == null)
		{
			document = initDocument();
			if (args != null)
			{
				// need to load business partner
				businessPartner = new BusinessPartner();
				businessPartner.CardCode = args.getString("Card_Code");
				document.cardCode = businessPartner.CardCode;
				needsPartnerLoad = true;
			}
		}
		bpCurrency.documentType = document.documentType;
		docSeriesList.objType = document.objType;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Groups are built only while the collection is empty, so repeated calls reuse the
		// existing rows and adapter.
		if (listItems.isEmpty())
		{
			buildDataSource();
			setListAdapter(getCustomizedListAdapter());
		}
		if (needsPartnerLoad)
		{
			businessPartner.get(getDataAccessListener());
			needsPartnerLoad = false;
		}
	}

	/**
	 * The call order fixes the group order: general, optional address, items, totals, UDF. Each
	 * call creates new row objects bound to the current document, which is why refreshDataSource
	 * clears the collection first.
	 */
	private void buildDataSource()
	{
		listItems.addGroup(getGeneralGroup());
		if (salesEnhancementEnabled)
		{
			listItems.addGroup(getAddressGroup());
		}
		listItems.addGroup(getItemGroup());
		listItems.addGroup(getTotalGroup());
		listItems.addGroup(udfGroup());
	}

	/**
	 * Rebuilding rather than just notifying lets rows pick up a replaced document, a reset
	 * item-list fragment or newly filled option lists.
	 */
	private void refreshDataSource()
	{
		listItems.clear();
		buildDataSource();
		getCustomizedListAdapter().notifyDataSetChanged();
	}

	/**
	 * Subclass hook whose rows are placed between the posting-date and document-date rows.
	 */
	abstract protected void addExtraItems(ItemList items);

	/**
	 * For copied documents the partner and currency rows are read-only because those values come
	 * from the source document; the contact person stays selectable in both cases.
	 */
	private ItemList getGeneralGroup()
	{
		ItemList generalGroup = new ItemList();

		generalGroup.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString(R.string.SALESORDER_DOC_SERIES), document, "docSeriesName",
				docSeriesList.docSerieses, this));
		if (!document.isCopyFromDoc())
		{
			if (bpChooser == null)
			{
				bpChooser = new BPListFragmentChoiceMode(this, document.cardCode);
				bpChooser.enableFilterWarning();
				bpChooser.setFilterSymbol("'C','L'");

			}
			generalGroup.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString(R.string.SALESORDER_BP), document, "cardName", bpChooser));

			generalGroup.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString(R.string.SALESORDER_CP), document, "contactPerson",
					businessPartner.Contacts, this));

			// The row edits docCurrency but shows currencyDisplay. Its choices are the items
			// currencyOptions holds when the row is built, and a choice arrives in onDataChanged
			// as an OptionList.Option.
			generalGroup.add(MBOFieldListItemFactory.createLookupItem(ResourceHelper.getString(R.string.SALESORDER_CURRENCY), document, "docCurrency",
					"currencyDisplay", currencyOptions.getItems(), this));
		}
		else
		{
			generalGroup.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString(R.string.SALESORDER_BP), document, "cardName"));
			generalGroup.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString(R.string.SALESORDER_CP), document, "contactPerson",
					businessPartner.Contacts, this));
			generalGroup.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString(R.string.SALESORDER_CURRENCY), document, "currencyDisplay"));
		}

		if (canChangeSalesEmployee)
		{
			generalGroup.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString(R.string.SALESORDER_SE), document, "saleEmployeeName",
					AllSalesEmployee.getInstance(), this));
		}
		else
		{
			generalGroup.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString(R.string.SALESORDER_SE), document, "saleEmployeeName"));
		}

		// branch list
		if (Connect.getInstance().localization.equals("KR"))
		{
			// Object type "17" selects the "SalesOrder" localization fields, and any other type
			// selects "SalesQuotation". The first field's name labels a row listing every branch,
			// and no row is added when no fields are returned.
			boolean isOrder = document.objType.equals("17");
			List<LocalizationConfigs.Field> fields = LocalizationConfigs.getInstance().getFields(isOrder ? "SalesOrder" : "SalesQuotation");
			if (fields != null)
			{
				generalGroup.add(MBOFieldListItemFactory.createListItem(ResourceHelper.translate(fields.get(0).name), document, "branchName",
						UserInfo.getInstance().AllBranch, this));
			}
		}
		else
		{
			// Outside that localization, the branch row appears only for multi-branch users and
			// lists their branches.
			if (UserInfo.getInstance().isMultiBranch())
			{
				generalGroup.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString(R.string.SALESORDER_BRANCH), document, "branchName",
						UserInfo.getInstance().Branches, this));
			}
		}

		generalGroup.add(MBOFieldListItemFactory.createEditableItem(ResourceHelper.getString(R.string.SALESORDER_PD), document, "postingDate", this));

		addExtraItems(generalGroup);

		generalGroup.add(MBOFieldListItemFactory.createEditableItem(ResourceHelper.getString(R.string.SALESORDER_DOCDATE), document, "documentDate", this));
		generalGroup.add(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString(R.string.SALESORDER_REMARKS), document, "remarks", this));

		// The customer reference and project rows are added only when the server supports
		// "ContinueEnhancement".
		if (VersionSupport.getInstance().isSupported("ContinueEnhancement"))
		{
			generalGroup.add(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString(R.string.SALESORDER_CUSTOMERREFNO), document, "customerRefNo", this));
			generalGroup.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString(R.string.SALESORDER_BPPORJECT), document, "bpProject",
					BPProjectBiz.getBPProjectList(), this));
		}

		return generalGroup;
	}

	/**
	 * These rows are display-only formatted fields. New totals from setOrderInfo show up on the
	 * next rebuild or notify.
	 */
	private ItemList getTotalGroup()
	{
		ItemList totalGroup = new ItemList();
		totalGroup.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString(R.string.SALESORDER_TOTALBD), document, "totalBeforeDiscountFormatted"));
		totalGroup.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString(R.string.SALESORDER_DISCOUNTP), document, "discountPercentFormatted"));
		totalGroup.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString(R.string.SALESORDER_DISCOUNT), document, "totalDiscountFormatted"));
		totalGroup.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString(R.string.SALESORDER_TAX), document, "vatSumFormatted"));
		totalGroup.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString(R.string.SALESORDER_TOTAL_AMOUNT), document, "docTotalFormatted"));

		return totalGroup;
	}

	/**
	 * The item row appears only once currencyType is non-empty, meaning after the currency load or
	 * for a copied document. The fragment receives a snapshot of document info with discount and
	 * total cleared to null, plus the current lines and addresses.
	 */
	private ItemList getItemGroup()
	{
		ItemList itemGroup = new ItemList();
		if ((document.currencyType != null && !document.currencyType.isEmpty()))
		{
			if (itemListFragment == null)
			{
				itemListFragment = createItemListFragment();
				DocumentInfo documentInfo = document.createDocumentInfo();
				documentInfo.DocCurrency = document.docCurrency;
				documentInfo.DocType = document.documentType;
				// A customer-currency choice equal to the local currency is passed as "L". For
				// example, with local currency "USD", choosing "C"/"USD" sends "L", while
				// "C"/"EUR" stays "C".
				if (document.currencyType.equals("C") && document.docCurrency.equals(currencyMap.get("L")))
				{
					documentInfo.Currency = "L";
				}
				else
				{
					documentInfo.Currency = document.currencyType;
				}

				documentInfo.DiscountPercent = null;
				documentInfo.TotalDiscount = null;
				documentInfo.DocTotal = null;

				Bundle args = new Bundle();
				args.putSerializable("Document_Info", documentInfo);
				args.putSerializable("Order_Info", document.createOrderInfo());
				args.putSerializable("Document_Items", document.lines);
				args.putSerializable("BillTo_Address", document.billToAddress);
				args.putSerializable("ShipTo_Address", document.shipToAddress);

				itemListFragment.setArguments(args);
			}
			// Shows the line count followed by the line label, for example "3 …", and 0 when lines
			// is null.
			itemGroup.add(CommonListItemFactory.createTitleValueItemWithFragment(ResourceHelper.getString(R.string.SALESORDER_ITEM),
					String.format("%d %s", document.lines == null ? 0 : document.lines.size(), ResourceHelper.getString(R.string.SALESORDER_ITEM_LINE)), itemListFragment));
		}
		return itemGroup;
	}

	/**
	 * Builds two address editors, each given the current address object, its alias, the card code
	 * and an Is_ShipTo flag. New editors are created on every rebuild, and each reports a
	 * SelectedAddress back to onDataChanged.
	 */
	private ItemList getAddressGroup()
	{
		ItemList addressGroup = new ItemList();
		{
			BaseAddressEditFragment addressFragment = new BaseAddressEditFragment(this);

			Bundle args = new Bundle();
			args.putSerializable("SalesDocument_Address", document.shipToAddress);
			args.putString("SalesDocument_Address_Alias", document.shipTo);
			args.putString("Card_Code", document.cardCode);
			args.putBoolean("Is_ShipTo", true);
			addressFragment.setArguments(args);

			addressGroup.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString(R.string.SALESORDER_SHIPTO), document, "shipTo", addressFragment));
		}
		{
			BaseAddressEditFragment addressFragment = new BaseAddressEditFragment(this);
			Bundle args = new Bundle();
			args.putSerializable("SalesDocument_Address", document.billToAddress);
			args.putString("SalesDocument_Address_Alias", document.billTo);
			args.putString("Card_Code", document.cardCode);
			args.putBoolean("Is_ShipTo", false);
			addressFragment.setArguments(args);

			addressGroup.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString(R.string.SALESORDER_BILLTO), document, "billTo", addressFragment));
		}
		return addressGroup;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter()
	{
		return adapter;
	}

	/**
	 * Loading is driven by the explicit get calls in onActivityCreated and the success callbacks,
	 * not by this hook.
	 */
	@Override
	protected void getData()
	{
		// empty
	}

	@Override
	protected IGenericListItemCollection getListItemCollection()
	{
		return listItems;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		// The enabled state mirrors submitEnabled, so after invalidateOptionsMenu the button shows
		// whether a save is still in flight.
		MenuItem submitMenu = menu.add(1, 1, 1, R.string.COMMON_DONE);
		submitMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		submitMenu.setIcon(R.drawable._navigation_accept);
		submitMenu.setEnabled(submitEnabled);

		submitMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// Without a currency type or any lines the click does nothing. Multi-branch users
				// also need a branch name.
				boolean allowSubmit = true;
				if (document.currencyType == null || document.lines == null || document.lines.isEmpty())
				{
					allowSubmit = false;
				}

				if (UserInfo.getInstance().isMultiBranch())
				{
					if (document.lines == null || document.lines.isEmpty() || document.branchName == null)
						allowSubmit = false;
				}

				if (allowSubmit)
				{
					// The button stays disabled until a failure re-enables it; on success the form
					// is popped.
					DataAccessObjectFactory.getInstance(getDataAccessClass())
							.save(document.getSubmitter(), getDataAccessListener());
					submitEnabled = false;
					item.setEnabled(submitEnabled);
				}
				// Returning false does not consume the click, so normal menu handling still
				// receives it.
				return false;
			}
		});
	}

	/**
	 * False from the moment a save is requested until a submit failure that does not resubmit.
	 */
	private boolean submitEnabled = true;

	/**
	 * For submit results, "APPROVAL_REQUIRED" opens a single-line dialog that edits the
	 * submitter's "Document_ApprovalRequests" field and saves again once it changes, and
	 * "APPROVAL_HIDE" resubmits at once. Both return early, leaving Done disabled and skipping the
	 * superclass handling. All other submit failures re-enable Done.
	 */
	@Override
	public void onDataAccessFailed(IBusinessObject data, Throwable exp)
	{
		if (data instanceof SalesDocumentSubmitterResult)
		{
			SalesDocumentSubmitterResult result = (SalesDocumentSubmitterResult) data;
			String approvalStatus = result.approvalStatus;
			if (approvalStatus != null)
			{
				if (approvalStatus.equals("APPROVAL_REQUIRED"))
				{
					final BaseSubmitter submitter = document.getSubmitter();
					// The field is looked up by reflection. If it is not found, control falls
					// through to re-enable the button.
					Field field = ReflectionUtil.findField(submitter.getClass(), "Document_ApprovalRequests");
					if (field != null)
					{
						TextEditDialog.TextEditOptions options = new TextEditDialog.TextEditOptions();
						options.singleLine = true;
						this.openFragment(EditDialogFactory.newTextEditDialog(String.format("%s - %s", ResourceHelper.getString(R.string.SO_APPROVAL_REQUIRED), result.templateName), submitter, field, new DataChangeListener()
								{
									@Override
									public void onDataChanged(Object source, Object arg)
									{
										DataAccessObjectFactory.getInstance(getDataAccessClass())
												.save(submitter, getDataAccessListener());
									}
								}, options));
						return;
					}
				}
				else if (result.approvalStatus.equals("APPROVAL_HIDE"))
				{
					final BaseSubmitter submitter = document.getSubmitter();
					// The approval remark is set to a single space and the same submitter is saved
					// again without asking the user.
					submitter.setApprovalRemarks(" ");
					DataAccessObjectFactory.getInstance(getDataAccessClass())
							.save(submitter, getDataAccessListener());
					return;
				}
			}
			submitEnabled = true;
			invalidateOptionsMenu();
		}
		else if (data instanceof BasePreviewer)
		{
			// Writes back the currency type saved before the preview, except for the pending
			// initial preview of a copied document, which only clears the flag.
			if (!document.isCopyFromDoc() || !previewPending)
			{
				document.currencyType = savedCurrencyType;
			}
			else
			{
				previewPending = false;
			}
		}
		super.onDataAccessFailed(data, exp);
	}

	/**
	 * Dispatches on the result type. A partner result starts the currency and series loads, both
	 * of which rebuild the groups, and a preview result updates lines and totals.
	 */
	@Override
	public void onDataAccessSuccess(IBusinessObject data)
	{
		super.onDataAccessSuccess(data);

		if (data instanceof DataWriteResult)
		{
			// The subclass hook runs first, then a toast is shown and the back stack is popped,
			// closing the form.
			onDocumentSaved();
			Toast.makeText(getActivity(), ResourceHelper.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
			// pop
			getActivity().getSupportFragmentManager().popBackStack();
		}
		else if (data instanceof BusinessPartner)
		{
			// A new document takes the partner's defaults. The name falls back to the card code
			// when empty, and the contact falls back to the main contact's name, then to an empty
			// string.
			if (!document.isCopyFromDoc())
			{
				if (businessPartner.CardName != null && businessPartner.CardName.isEmpty() == false)
				{
					document.cardName = businessPartner.CardName;
				}
				else
				{
					document.cardName = businessPartner.CardCode;
				}

				if (businessPartner.ContactPerson != null && businessPartner.ContactPerson.isEmpty() == false)
				{
					document.contactPerson = businessPartner.ContactPerson;
				}
				else
				{
					Contact mainContact = businessPartner.getMainContact();
					if (mainContact != null)
						document.contactPerson = mainContact.Name;
					else
						document.contactPerson = "";
				}

				// The partner's sales employee is used only when its code is not "-1" and it is
				// active "Y". Otherwise the company default is used, with an empty name when that
				// default is also "-1".
				if ((!businessPartner.SalesEmployeeCode.equals("-1")) && businessPartner.SalesEmployeeActive.equals("Y"))
				{
					document.saleEmployeeCode = businessPartner.SalesEmployeeCode;
					document.saleEmployeeName = businessPartner.SalesEmployeeName;
				}
				else
				{
					document.saleEmployeeCode = CompanyDetail.getInstance().getDefaultSalesEmployeeCode();
					if (!document.saleEmployeeCode.equals("-1"))
						document.saleEmployeeName = CompanyDetail.getInstance().getDefaultSalesEmployeeName();
					else
						document.saleEmployeeName = "";
				}

				document.shipTo = businessPartner.getDefaultShipTo();
				document.billTo = businessPartner.getDefaultBillTo();

				// Default address objects are looked up from the partner's default codes. The
				// chosen flags are set to true only when an address is found and are left
				// unchanged otherwise.
				document.shipToAddress = businessPartner.AllAddress.findDefaultShipTo(businessPartner.ShipToDef);
				if (document.shipToAddress != null)
				{
					document.isShipToChoosed = true;
				}

				document.billToAddress = businessPartner.AllAddress.findDefaultBillTo(businessPartner.BillToDef);
				if (document.billToAddress != null)
				{
					document.isBillToChoosed = true;
				}

				document.bpProject = businessPartner.Project;

				// Only a notify happens here; the full rebuild waits for the currency and series
				// results.
				getCustomizedListAdapter().notifyDataSetChanged();
			}
			else
			{
				// Copied documents keep their own codes and only resolve the address objects from
				// shipToCode and payToCode.
				document.shipToAddress = businessPartner.AllAddress.findDefaultShipTo(document.shipToCode);
				document.billToAddress = businessPartner.AllAddress.findDefaultBillTo(document.payToCode);
			}
			// Both loads start for new and copied documents alike, and each success rebuilds the
			// groups on its own.
			bpCurrency.CardCode = businessPartner.CardCode;
			bpCurrency.get(getDataAccessListener());

			docSeriesList.get(getDataAccessListener());

			shipToList = businessPartner.AllAddress.ShipTo;
			billToList = businessPartner.AllAddress.BillTo;
		}
		else if (data instanceof BPCurrency)
		{
			// For a new document, a partner limited to one currency gets a single "C" option fixed
			// to it. Otherwise the options are local, system and one "C" per listed currency, and
			// the default is the partner currency, or the local currency when the partner currency
			// is "##".
			if (!document.isCopyFromDoc())
			{
				currencyMap.put("L", bpCurrency.LocalCurrency);
				currencyMap.put("S", bpCurrency.SystemCurrency);
				if (!bpCurrency.isAllCurrency())
				{
					document.currencyType = "C";
					document.docCurrency = bpCurrency.mBPCurrency;

					// currencyOptions is appended to, not cleared. A partner change replaces the
					// whole OptionList before the next load.
					currencyOptions.add("C", String.format(ResourceHelper.getString(R.string.SALESORDER_CCURRENCY), bpCurrency.mBPCurrency));
				}
				else
				{

					currencyOptions.add("L", String.format(ResourceHelper.getString(R.string.SALESORDER_LCURRENCY), bpCurrency.LocalCurrency));
					currencyOptions.add("S", String.format(ResourceHelper.getString(R.string.SALESORDER_SCURRENCY), bpCurrency.SystemCurrency));
					for (BPCurrency.Currency item : bpCurrency.AllCurrencies)
					{
						currencyOptions.add("C", String.format(ResourceHelper.getString(R.string.SALESORDER_CCURRENCY), item.CurrCode));
					}

					String defuatCurrencyUi = bpCurrency.mBPCurrency;
					if (defuatCurrencyUi.equals("##"))
					{
						defuatCurrencyUi = bpCurrency.LocalCurrency;
					}
					document.currencyType = "C";
					document.docCurrency = defuatCurrencyUi;

				}
				// The display uses the customer-currency format even when the default is the local
				// currency.
				document.currencyDisplay = String.format(ResourceHelper.getString(R.string.SALESORDER_CCURRENCY), document.docCurrency);

				refreshDataSource();
			}
			else
			{
				// A copied document requests its pending preview once currency data arrives and
				// rebuilds immediately with existing values. previewPending stays set until the
				// preview returns.
				if (previewPending)
				{
					document.getPreviewer().get(getDataAccessListener());
					refreshDataSource();
				}
			}
		}
		else if (data instanceof DocSeriesList)
		{
			// When there is no default series, the document's current series is kept.
			DocSeriesList.DocSeries docSerie = docSeriesList.getDefaultDocSeries();
			if (docSerie != null)
			{
				document.docSeries = docSerie.Code;
				document.docSeriesName = docSerie.Name;
			}

			refreshDataSource();
		}
		else if (data instanceof BasePreviewer)
		{
			// previewer
			BasePreviewer previewer = (BasePreviewer) data;
			// Preview totals are copied into the document. Line values are copied by index only
			// when the preview returns exactly as many lines as the document has; otherwise lines
			// are left as they are.
			document.setOrderInfo(previewer.createOrderInfo());

			int lineSize = document.lines.size();
			if (lineSize > 0)
			{
				if (previewer.Lines.size() == lineSize)
				{
					for (int i = 0; i < lineSize; i++)
					{
						document.lines.get(i).set(previewer.Lines.get(i));
					}
				}
			}

			// Clearing the cache makes the rebuild create a new item fragment carrying the updated
			// lines and totals.
			itemListFragment = null;

			// Mirrors the failure path: the user's chosen type replaces any temporary "L", except
			// on the pending initial preview of a copied document.
			if (!document.isCopyFromDoc() || !previewPending)
			{
				document.currencyType = savedCurrencyType;
			}
			else
			{
				previewPending = false;
			}

			refreshDataSource();
		}
	}

	/**
	 * Handles edits reported by row editors, dispatched on the source type. Most branches end with
	 * the notify at the bottom, while the item-list branch returns early because refreshDataSource
	 * already notified.
	 */
	@Override
	public void onDataChanged(Object source, Object arg)
	{
		if (source instanceof BusinessPartner)
		{
			BusinessPartner bp = (BusinessPartner) source;
			// Picking the same partner is ignored. A different partner discards the document,
			// including its lines and edits, for a fresh one, resets the currency state, rebuilds
			// the groups and reloads the partner.
			if (bp.CardCode.equals(document.cardCode))
			{
				return;
			}
			// business partner
			businessPartner = new BusinessPartner();
			businessPartner.CardCode = bp.CardCode;

			// document
			document = initDocument();
			document.cardCode = bp.CardCode;
			document.cardName = bp.CardName;

			currencyOptions = new OptionList();
			currencyMap.clear();

			itemListFragment = null;
			refreshDataSource();

			businessPartner.get(getDataAccessListener());
		}
		else if (source instanceof OptionList.Option)
		{
			// The option key becomes currencyType, and docCurrency is cut from the label after the
			// fixed text of each format (with "%s" removed), trying local, system, then customer.
			// For a format such as "Currency: %s", the label "Currency: EUR" gives "EUR"; if no
			// prefix matches, the whole label is used.
			OptionList.Option option = (OptionList.Option) source;
			String oldCurrency = document.currencyType;
			String oldDocCurrency = document.docCurrency;

			document.currencyType = option.key;

			String LocalCurrencyPrefix = ResourceHelper.getString(R.string.SALESORDER_LCURRENCY).replace("%s", "");
			String SystemCurrencyPrefix = ResourceHelper.getString(R.string.SALESORDER_SCURRENCY).replace("%s", "");
			String CurrencyPrefix = ResourceHelper.getString(R.string.SALESORDER_CCURRENCY).replace("%s", "");

			int prefixIndex = option.label.indexOf(LocalCurrencyPrefix);
			if (prefixIndex != -1)
			{
				document.docCurrency = option.label.substring(prefixIndex + LocalCurrencyPrefix.length());
			}
			else
			{
				prefixIndex = option.label.indexOf(SystemCurrencyPrefix);
				if (prefixIndex != -1)
				{
					document.docCurrency = option.label.substring(prefixIndex + SystemCurrencyPrefix.length());
				}
				else
				{
					prefixIndex = option.label.indexOf(CurrencyPrefix);
					if (prefixIndex != -1)
					{
						document.docCurrency = option.label.substring(prefixIndex + CurrencyPrefix.length());
					}
					else
					{
						document.docCurrency = option.label;
					}
				}
			}

			document.currencyDisplay = option.label;

			// Only a real change in type or code reprices. With no lines, only the item row is
			// rebuilt. With lines, the chosen type is saved, "C" equal to the local currency is
			// sent as "L", totals are blanked and a preview is requested; the preview callback
			// restores the saved type.
			if (!oldCurrency.equals(document.currencyType) || !oldDocCurrency.equals(document.docCurrency))
			{
				if (document.lines == null || document.lines.size() <= 0)
				{
					itemListFragment = null;
					refreshDataSource();
				}
				else
				{
					savedCurrencyType = document.currencyType;
					if (savedCurrencyType.equals("C") && document.docCurrency.equals(currencyMap.get("L")))
					{
						document.currencyType = "L";
					}
					document.docTotal = "";
					document.totalDiscount = "";
					document.getPreviewer().get(getDataAccessListener());
				}
			}
		}
		else if (source instanceof DocSeriesList.DocSeries)
		{
			document.docSeries = ((DocSeriesList.DocSeries) source).Code;
		}
		else if (source instanceof BaseItemList)
		{
			// The lines are replaced in place, reusing the existing list when there is one, and
			// totals come from the item list. The cache reset and rebuild show the new line count.
			BaseItemList bl = (BaseItemList) source;

			if (document.lines == null)
			{
				document.lines = new ArrayList<>();
			}
			else
			{
				document.lines.clear();
			}
			document.lines.addAll(bl.documentLines);
			document.setOrderInfo(bl.createOrderInfo());

			itemListFragment = null;
			refreshDataSource();
			// prevent double notification
			return;
		}
		else if (source instanceof SalesEmployee)
		{
			SalesEmployee se = (SalesEmployee) source;
			document.saleEmployeeCode = se.SlpCode;
		}
		else if (source instanceof Branch)
		{
			Branch branch = (Branch) source;
			// Both name and ID are stored, so the branch label and key stay together.
			document.branchName = branch.branchName;
			document.branchID = branch.branchID;
		}
		else if (source instanceof BaseAddressEditFragment.SelectedAddress)
		{
			BaseAddressEditFragment.SelectedAddress selectedAddress = (BaseAddressEditFragment.SelectedAddress) source;

			// "B" selections update bill-to and "S" selections update ship-to. The chosen flag is
			// true only when the alias text equals the address object's string form; a null or any
			// other alias leaves it false.
			if (selectedAddress.address.AddressType.equals("B"))
			{
				document.billTo = selectedAddress.alias;
				document.billToAddress = selectedAddress.address;

				document.isBillToChoosed = false;
				if (document.billTo != null && document.billToAddress != null)
				{
					if (document.billTo.equals(document.billToAddress.toString()))
					{
						document.isBillToChoosed = true;
					}
				}
			}
			else if (selectedAddress.address.AddressType.equals("S"))
			{
				boolean changed = false;

				// A ship-to change counts only when the new address has a name and there is no
				// current address or its name differs. Same-name or unnamed selections update the
				// fields without repricing.
				if (selectedAddress.address.Name != null && (document.shipToAddress == null || !selectedAddress.address.Name.equals(document.shipToAddress.Name)))
				{
					changed = true;
				}

				document.shipTo = selectedAddress.alias;
				document.shipToAddress = selectedAddress.address;

				document.isShipToChoosed = false;
				if (document.shipTo != null && document.shipToAddress != null)
				{
					if (document.shipTo.equals(document.shipToAddress.toString()))
					{
						document.isShipToChoosed = true;
					}
				}

				if (changed)
				{
					if (document.lines == null || document.lines.size() <= 0)
					{
						itemListFragment = null;
						refreshDataSource();
					}
					else
					{
						savedCurrencyType = document.currencyType;
						if (savedCurrencyType.equals("C") && document.docCurrency.equals(currencyMap.get("L")))
						{
							document.currencyType = "L";
						}
						document.docTotal = "";
						document.totalDiscount = "";

						// When repricing, every line's tax code is blanked and the totals are
						// cleared before the preview request, with the same currency-type swap as
						// a currency change.
						for (int i = 0, size = document.lines.size(); i < size; i++)
						{
							document.lines.get(i).TaxCode = "";
						}
						document.getPreviewer().get(getDataAccessListener());
					}
				}
			}
		}

		// Final refresh for the branches that fall through to here.
		getCustomizedListAdapter().notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// The row at the clicked position is resolved through listItems and its navigation target
		// is opened.
		navigateTo(listItems.getItem(position));
	}

	/**
	 * Called after a successful save, before the toast and the back-stack pop.
	 */
	protected abstract void onDocumentSaved();

	/**
	 * Class passed to the data access factory for the first save and for approval resubmissions.
	 */
	abstract protected Class getDataAccessClass();

	/**
	 * Called by getItemGroup whenever the cached item fragment is null, so it must return a new
	 * instance.
	 */
	abstract protected BaseItemListFragment createItemListFragment();

	/**
	 * Builds a single row that opens the UDF editor for the document, with a new editor on every
	 * rebuild. Copied documents also pass an "External_UDF" carrying the source table name, key
	 * names, key values and view mode "N".
	 */
	GroupListItemCollection.ItemList udfGroup()
	{
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

        UDFAddFragment fragment = new UDFAddFragment(document);
		if (document.isCopyFromDoc())
		{
			Bundle args = new Bundle();
            UserDefinedFields udf = new UserDefinedFields();
			udf.tablename = document.userDefinedFields.tablename;
			udf.tablekeynames = document.userDefinedFields.tablekeynames;
			udf.tablekeyvalues = document.userDefinedFields.tablekeyvalues;
			udf.viewmode = "N";
			args.putSerializable("External_UDF", udf);
			fragment.setArguments(args);
		}

		NavigationTarget item = new NavigationTarget(fragment);
		group.add(CommonListItemFactory.createTextItemWithHolder(
				ResourceHelper.getString(R.string.UDF_TITLE), item));
		return group;
	}

}
