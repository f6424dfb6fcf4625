/*
 * Shows one stock item. onCreate builds an Inventory and an InventoryPicture from the ITEM_CODE
 * argument, getData fetches the item, and onDataAccessSuccess fills grouped rows (general fields,
 * user-defined fields, saved attachments) and the header title and picture. On a pad, when the
 * hana connection is available or the server is in demo mode, a second tab shows dashboards driven
 * by a DashboardController, and a delayed handler message swaps the list for them. The picture
 * loads on demand through its own listener, which drives a separate progress view and reports its
 * failures apart from the list's error handling.
 */
package b1.mobile.android.fragment.inventory;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.attachment.AttachmentGroups;
import b1.mobile.android.fragment.pricelist.ItemPriceListFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItem;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.http.agent.Base64EmptyException;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.InventoryPicture;
import b1.mobile.mbo.pervasive.PervasiveDashboards;
import b1.mobile.mbo.user.Connect;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.DashboardController;
import app.mobile.util.DialogUtils;
import app.mobile.util.FileUtils;
import app.mobile.util.IntentHelper;
import app.mobile.util.PermissionHelper;
import app.mobile.util.ResourceHelper;
import app.mobile.util.ServerSettings;
import app.mobile.util.TabController;

import java.io.IOException;

@PermissionCheck(level=EPermissionLevel.Read, type=EPermissionType.PermissionForItem)
public class InventoryDetailFragment extends DataAccessListFragment2 {
    
	/**
	 * Argument key for the item code; onCreate reads it from getArguments, which therefore must
	 * not be null.
	 */
	public static final String ITEM_CODE = "ITEM_CODE";
	private static final String TAB_GENERAL = "G";
	private static final String TAB_PERVASIVE = "P";
	Inventory inventory;
	InventoryPicture inventoryPicture;
	GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
	GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
	ImageView inventoryPictureImageView;
	/**
	 * A separate listener lets picture loads show their own progress view instead of the list's.
	 * It receives that view in createView, which must run before any picture load starts.
	 */
	PictureDataAccessListener inventoryPictureDAL;
	ListView listView;
	/**
	 * Null unless onCreate set up the tabbed layout; pervasiveController is created only in that
	 * same case, so both are null or both are set.
	 */
	TabController tabHostHelper = null;
	private DashboardController pervasiveController = null;
	/**
	 * Filter captured in createView and reapplied whenever no bitmap is available.
	 */
	ColorFilter inventoryPictureOriginalCF = null;

	/**
	 * for picture loading
	 */
	public class PictureDataAccessListener implements IDataAccessListener {

		View progressView = null;

		public void setProgressView(View progressView) {
			this.progressView = progressView;
		}

		@Override
		public void onPreDataAccess() {
			progressView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onDataAccessSuccess(IBusinessObject mbo) {
			// Identity check: only this fragment's own picture object updates the image.
			if (mbo == inventoryPicture) {
				setInventoryPictureBitmapToImageView(inventoryPicture
						.getBitmap());
			}
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onDataAccessFailed(IBusinessObject mbo, Throwable e) {
			// I/O and empty-Base64 failures become a toast. I/O errors use the exception's
			// localized message when it has one; otherwise the generic stock message is shown. Any
			// other failure goes to the fragment's own failure handling.
			if ( e instanceof IOException ||  e instanceof Base64EmptyException ) {
				String message = ResourceHelper.getString2(R.string.STOCK_MESSAGE);
				if ( e instanceof IOException && e.getLocalizedMessage() != null ) {
					message = e.getLocalizedMessage();
				}
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			} else {
				InventoryDetailFragment.this.onDataAccessFailed(mbo, e);
			}
		}

		@Override
		public void onPostDataAccess() {
			progressView.setVisibility(View.GONE);

		}

		public PictureDataAccessListener() {
		}
	}

	/**
	 * Posting to this handler with a delay shows the dashboards shortly after the request; the
	 * message content is ignored.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showPervasive(true);
		}
	};

	/**
	 * Dashboards and list share the same space, so exactly one of them is visible; callers may
	 * reach this only when pervasiveController exists.
	 */
	private void showPervasive(boolean show) {
		listView.setVisibility(show ? View.GONE : View.VISIBLE);
        pervasiveController.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@TargetApi(16)
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.inspect_bp_detail, null);
		listView = (ListView) view.findViewById(android.R.id.list);
		final TabHost tabHost = (TabHost) view
				.findViewById(android.R.id.tabhost);
		// Tabs exist only when onCreate created the controller; otherwise the tab strip is hidden
		// and only the plain grouped list is used.
		if (tabHostHelper != null) {
			tabHostHelper.setAdapter(listAdapter);
			tabHostHelper.setListView(listView);
			tabHostHelper.attachTabHost(tabHost);

			tabHostHelper.setTabChangeListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tag) {
					boolean show = false;
					// The dashboard tab replaces the list only when dashboards are present; a
					// dashboard tab without dashboards still shows the list.
					if (tag.equals(TAB_PERVASIVE) && pervasiveController.hasDashboards() ) {
						show = true;
					} else {
						show = false;
					}
					showPervasive(show);
				}
			});
			pervasiveController.setFlipper((ViewFlipper) view.findViewById(R.id.viewFlipper));
			// Covers the case where the dashboard tab is already current when the view is built,
			// so the dashboards appear without a tab change.
			if ( tabHostHelper.getCurrentTag().equals(TAB_PERVASIVE) && pervasiveController.hasDashboards() ) {
				myHandler.sendEmptyMessageDelayed(0, 200);
			}
		} else {
			tabHost.setVisibility(View.GONE);
		}
		inventoryPictureImageView = (ImageView) view.findViewById(R.id.image);
		// store the original color filter to restore it when no picture is shown;
		// getColorFilter() does not exist before API 16, so fall back to a blue filter
		try {
			inventoryPictureOriginalCF = inventoryPictureImageView.getColorFilter();
		} catch (NoSuchMethodError e) {
			int blue = inventoryPictureImageView.getContext().getResources().getColor(R.color.blue_light);
	        inventoryPictureOriginalCF = new PorterDuffColorFilter(
	        											blue, PorterDuff.Mode.SRC_ATOP);
		}

		// Gives the picture listener its progress view; this has to happen before any picture load
		// starts.
		inventoryPictureDAL.setProgressView(view
				.findViewById(R.id.image_download_progress));
		return view;
	}

	/**
	 * Builds the general rows; the unit price and in-stock quantity rows open the price list and
	 * warehouse screens with the item code as argument.
	 */
	GroupListItemCollection.ItemList generalGroup() {
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		group.add(CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString2(R.string.STOCK_ITEM_CODE),
				inventory.ItemCode));
		group.add(CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString2(R.string.STOCK_ITEM_DESCRIPTION),
				inventory.itemName));

		Bundle params = new Bundle();
		// The same Bundle is passed to both navigable rows below.
		params.putString("ITEM_CODE", inventory.ItemCode);
		group.add(CommonListItemFactory.createTitleValueItemForFragment(
				ResourceHelper.getString2(R.string.STOCK_UNIT_PRICE),
				inventory.unitPrice, ItemPriceListFragment.class, params));
		group.add(CommonListItemFactory.createTitleValueItemForFragment(
				ResourceHelper.getString2(R.string.STOCK_IN_STOCK_QTY),
				inventory.inStockQty, InventoryWarehouseFragment.class, params));

		group.add(CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString2(R.string.STOCK_SHIPPING_TYPE),
				inventory.shippingType));

		group.add(CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString2(R.string.STOCK_MANUFACTURER),
				inventory.manufacturer));

		group.add(CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString2(R.string.STOCK_SPEC),
				inventory.userText));
		return group;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		// Dashboards are cleared before each reload so those from the previous load are not shown;
		// the controller exists only in tab mode.
		if (pervasiveController != null) {
			pervasiveController.clearDashboards();
		}
		inventory.get(getDataAccessListener());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		// In tab mode rows come from the current tab's collection, so click positions map to the
		// tab being shown.
		return tabHostHelper == null ? listItemCollection : tabHostHelper
				.getCurrentItems();
	}

	@Override
	protected int getTitleResId() {
		return R.string.INVENTORY_STOCK_INFO;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle params = getArguments();
		inventory = new Inventory();
		// Picture and item share the item code, so the picture request targets the same item.
		inventory.ItemCode = params.getString(ITEM_CODE);
		inventoryPicture = new InventoryPicture();
		inventoryPicture.setItemCode(inventory.ItemCode);
		inventoryPictureDAL = new PictureDataAccessListener();

		// Tabs and dashboards are set up only on a pad when the hana connection is available or
		// demo mode is on; otherwise both fields stay null.
		if (this.isPad() && (Connect.getInstance().hana.isAvailable() || ServerSettings.getInstance().isDemo())  ) {
			tabHostHelper = new TabController();
			tabHostHelper.addTab(TAB_GENERAL,
					ResourceHelper.getString2(R.string.BP_GENERAL_13),
					listItemCollection);
			tabHostHelper.addTab(TAB_PERVASIVE,
					ResourceHelper.getString2(R.string.DETAIL_PERVASIVE),
					new SimpleListItemCollection() {
						@Override
						public boolean isEmpty() {
							return false;
						}
					});
			pervasiveController = new DashboardController(this);
		}
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject mbo) {
		super.onDataAccessSuccess(mbo);

		// The item result fills the rows and starts the dashboard request; a PervasiveDashboards
		// result instead schedules showing the dashboards when that tab is current.
		if (mbo == inventory) {
			setHeaderInformation();
			listItemCollection.addGroup(generalGroup());
			listItemCollection.addGroup(udfGroup());
			AttachmentGroups.addSavedAttachmentGroup("Inventory",
					inventory.ItemCode, listItemCollection);
			setListAdapter(listAdapter);
			if (pervasiveController != null) {
				// Sets a fixed form id and the item code as session parameter on the controller,
				// then pings it.
				pervasiveController.setFormId("150");
				pervasiveController.setSessionParam(inventory.ItemCode);
				pervasiveController.ping();
			}
		} else if (mbo instanceof PervasiveDashboards
				&& tabHostHelper.getCurrentTag().equals(TAB_PERVASIVE)) {
			// Uses the same 200 ms delay as createView.
			myHandler.sendEmptyMessageDelayed(0, 200);
		}
	}

	public void onImageItemClick(View view) {
		// Without storage access only a warning is shown and nothing else happens.
		if ( !PermissionHelper.hasStorageAccess() ) {
			DialogUtils.showWarningDialog(ResourceHelper.getString2(R.string.EXTERNAL_ACCESS),getActivity());
			return ;
		}
		if (inventoryPicture.isBitmapLoaded()) {
			try {
				// The directory is emptied before copying, so it holds only the image being
				// opened, which is then handed to an image-viewing intent.
				FileUtils.clearDirectory(FileUtils.getInventoryImageDir());
				String fileName = FileUtils.copyFileToDirectory(
						inventoryPicture.getThumbnailFilePath(), FileUtils.getInventoryImageDir());
				startActivity(IntentHelper.createImageIntent(fileName));
			} catch (IOException e) {
				Toast.makeText(this.getActivity(), e.getLocalizedMessage(),
						Toast.LENGTH_LONG).show();
			}
		} else {
			// With no picture name there is nothing to download, so a notice is shown. Otherwise
			// this tap starts the download, and a later tap opens the loaded picture.
			if (inventory.pictureName == null || inventory.pictureName.isEmpty()) {
				Toast.makeText(this.getActivity(),
						ResourceHelper.getString2(R.string.NO_IMAGE),Toast.LENGTH_LONG).show();
			} 
			else {
				inventoryPicture.get(inventoryPictureDAL);
			}
		}
	}

	public boolean onImageItemLongClick(View view) {
		if ( !PermissionHelper.hasStorageAccess() ) {
			DialogUtils.showWarningDialog(ResourceHelper.getString2(R.string.EXTERNAL_ACCESS),getActivity());
			return true;
		}
		
		// A long press re-downloads a picture that is already loaded and consumes the event;
		// returning false leaves the event unconsumed.
		if (inventoryPicture.isBitmapLoaded()) {
			// refresh picture
			inventoryPicture.get(inventoryPictureDAL);
			return true;
		}
		return false;
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Resolves the row through getListItemCollection so the position matches the collection
		// being shown.
		navigateTo(getListItemCollection().getItem(position));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending item and picture requests are cancelled when the fragment pauses.
		inventory.cancelDataAccess();
		inventoryPicture.cancelDataAccess();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The header is rebuilt on resume as well as after the item loads.
		setHeaderInformation();
	}

	/**
	 * fill the header view with the item name and picture
	 */
	public void setHeaderInformation() {

		// show the item name on the top of the screen
		ViewGroup view = (ViewGroup) this.getView();

		// getView is null when no view exists, and the header is then left alone.
		if (view != null) {
			// Set Title
			TextView titleTV = (TextView) view.findViewById(R.id.title);
			titleTV.setText(inventory.itemName);

			// Show default image
			inventoryPictureImageView.setImageResource(R.drawable.stockbig);
			inventoryPictureImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					InventoryDetailFragment.this.onImageItemClick(v);
				}
			});

			inventoryPictureImageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return InventoryDetailFragment.this.onImageItemLongClick(v);
				}
			});
			// Holds inventory.pictureName; a null value leaves the default image and its current
			// filter untouched.
			String itemCode = inventory.pictureName;

			if (itemCode != null) {
				inventoryPicture.setPictureName(itemCode);
				// A null bitmap here reapplies the original filter over the default image.
				setInventoryPictureBitmapToImageView(inventoryPicture
						.getBitmap());
			}

		}

	}

	/**
	 * show the picture in the image view, or restore the original color filter if there is none
	 * 
	 * @param bitmap
	 */
	public void setInventoryPictureBitmapToImageView(Bitmap bitmap) {
		// A real bitmap is shown without a filter; without one, the stored filter tints the
		// default image.
		if (bitmap != null) {
			inventoryPictureImageView.setImageBitmap(bitmap);
			inventoryPictureImageView.clearColorFilter();
		} else {
			inventoryPictureImageView.setColorFilter(inventoryPictureOriginalCF);
		}

	}

	GroupListItemCollection.ItemList udfGroup() {
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		UserDefinedFields udfs = inventory.userDefinedFields;
		if (udfs != null) {
			// Adds one title/value row per user-defined field; with no fields object the group is
			// returned empty.
			for (UserDefinedFields_PropertyList udf : udfs.uDFPropertyList) {
				group.add(CommonListItemFactory.createTitleValueItem(
						udf.fieldDescr, udf.getDetailValueDesc()));
			}
		}

		return group;
	}

}
