package b1.mobile.android.fragment.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.preference.ModulePrefListFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.mbo.addon.AddonList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.message.UnreadAlertCount;
import b1.mobile.mbo.message.UnreadMessageCount;
import app.mobile.util.VersionSupport;
import app.mobile.util.Logger;

import java.util.List;

/**
 * The module menu: one row per visible module of ModuleManager, add-ons last. Message modules
 * show their unread count, which follows the UNREAD_*_CHANGE broadcasts.
 */
public class ModuleFragment extends DataAccessListFragment2 {

	ModuleItemCollection itemCollection = new ModuleItemCollection();
	GenericListAdapter listAdapter = new GenericListAdapter(itemCollection);

	UnreadAlertCount unreadAlertCount = new UnreadAlertCount();
	UnreadMessageCount unreadMessageCount = new UnreadMessageCount();
	AddonList addonList = new AddonList();

	BroadcastReceiver unreadCountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			listAdapter.notifyDataSetChanged();
		}
	};

	public static ModuleFragment getInstance() {
		return new ModuleFragment();
	}

	protected void buildSource() {
		itemCollection.clear();
		ModuleManager manager = ModuleManager.getInstance();
		if (VersionSupport.getInstance().isSupported("SelfService") && !hasModule(manager.getDefaultModuleList(), "SelfService")) {
			manager.createSelfServiceModule();
		}
		addModules(manager.getDefaultModuleList());
		addModules(manager.getAddonModuleList());
	}

	private boolean hasModule(List<Module> modules, String name) {
		for (Module module : modules) {
			if (module.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	private void addModules(List<Module> modules) {
		for (Module module : modules) {
			String webService = module.getCompatibleWebService();
			if (module.isVisible() && (webService.isEmpty() || VersionSupport.getInstance().isSupported(webService))) {
				itemCollection.addItem(new ModuleDecorator(module));
			}
		}
	}

	/**
	 * Rebuilds the menu when the module preferences changed since it was built.
	 */
	public void refreshIfDirty() {
		ModuleManager manager = ModuleManager.getInstance();
		if (manager.isChanged()) {
			manager.setChanged(false);
			buildSource();
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Checks the row of the module whose screen is the given fragment class, if there is one.
	 */
	public void selectModuleItem(Class<?> fragmentClass) {
		if (getView() == null) {
			return;
		}
		for (int i = 0; i < itemCollection.count(); i++) {
			if (itemCollection.getItem(i).getData().getFragmentClass() == fragmentClass) {
				getListView().setItemChecked(i, true);
				mCurrentSelectedPosition = i;
				return;
			}
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_list, null);
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return itemCollection;
	}

	@Override
	protected int getTitleResId() {
		return R.string.HM_MODULES;
	}

	@Override
	protected void getData() {
		buildSource();
		unreadAlertCount.get(this);
		unreadMessageCount.get(this);
		addonList.get(this);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject source) {
		super.onDataAccessSuccess(source);
		ModuleManager manager = ModuleManager.getInstance();
		if (source == unreadAlertCount) {
			manager.initUnreadAlertCount(unreadAlertCount.count);
			itemCollection.setDirty();
		} else if (source == unreadMessageCount) {
			manager.initUnreadApprovalCount(unreadMessageCount.count);
			itemCollection.setDirty();
		} else if (source == addonList) {
			manager.createAddonList(addonList);
			buildSource();
		}
	}

	/**
	 * The counts and add-ons only add to the menu, so a failure to read them is logged.
	 */
	@Override
	public void onDataAccessFailed(IBusinessObject source, Throwable e) {
		Logger.error(e, "module menu: %s", source.getClass().getSimpleName());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		navigateTo(getListItemCollection().getItem(position));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem preferences = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.HM_PREFERENCES);
		preferences.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				openFragment(ModulePrefListFragment.class, null);
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(ModuleManager.UNREAD_ALERT_CHANGE);
		filter.addAction(ModuleManager.UNREAD_APPROVAL_CHANGE);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(unreadCountReceiver, filter);
		refreshIfDirty();
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(unreadCountReceiver);
	}

	/**
	 * Message modules use their own row layout, so the list keeps two kinds of rows.
	 */
	static class ModuleItemCollection extends SimpleListItemCollection<ModuleDecorator> {
		@Override
		public int getItemViewType(int position) {
			return getItem(position).getData() instanceof MessageModule ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
	}

	static class ModuleDecorator extends InteractiveListItem<Module> {

		ModuleDecorator(Module module) {
			super(module, module instanceof MessageModule ? R.layout.view_image_title_large_message : R.layout.view_image_title_large_2,
					new NavigationTarget(module.getFragmentClass(), createArguments(module)));
		}

		static Bundle createArguments(Module module) {
			Bundle bundle = new Bundle();
			if (module instanceof AddonModule) {
				bundle.putString("Addon Url", ((AddonModule) module).getUrl());
			}
			return bundle;
		}

		@Override
		public void prepareView(View view) {
			super.prepareView(view);
			Module module = getData();
			((ImageView) view.findViewById(R.id.image)).setImageResource(module.icon);
			((TextView) view.findViewById(R.id.title)).setText(module.title);
			if (module instanceof MessageModule) {
				int count = module.name.equals("Alert") ? ModuleManager.getInstance().getUnreadAlertCount()
						: ModuleManager.getInstance().getUnreadApprovalCount();
				TextView countView = (TextView) view.findViewById(R.id.subtitle);
				countView.setText(String.valueOf(count));
				countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}
}
