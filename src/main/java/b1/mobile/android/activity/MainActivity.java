/*
 * Hosts the app's fragment navigation: a single main container on phones, and three panels on
 * tablets (module menu, data list, detail). Every openFragment overload leads to showDialog for
 * dialog fragments or to showFragment for the rest. showFragment checks the class's
 * PermissionCheck annotation, picks a container from the back stack size and openType, and
 * commits. Each back stack change updates the title, mirrors the stack into fragmentStack and
 * posts delayed messages. clearHandler uses them to clear list selections, and stackHandler uses
 * them to show or hide the first panel. Intents carrying a URIParser under "URI" clear the back
 * stack and open the fragment that parser supplies.
 */
package b1.mobile.android.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.module.ModuleFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.annotation.Title;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.URIParser;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;
import b1.mobile.permssion.PermissionOfficer;
import b1.mobile.view.PanelLayout;

import java.lang.reflect.Method;
import java.util.Stack;

public class MainActivity extends BaseActivity {

	public static final String TAG_FRAGMENT_MAIN = "main";
	public static final String TAG_FRAGMENT_FIRST = "first";
	public static final String TAG_FRAGMENT_SECOND = "second";
	public static final String TAG_FRAGMENT_THIRD = "third";

	/**
	 * Records where the next fragment open came from; only FromSecondary changes what showFragment
	 * does.
	 */
	public enum OpenFragmentType {
		Unknown, FromMenu, FromFirst, FromSecondary, FromThird
	}
	
	private View indicatorView;
	private PanelLayout panelLayout = null;
	/**
	 * Only showFirstPanel and hideFirstPanel change this, so it matches panelLayout's first view
	 * only if nothing else toggles it.
	 */
	private boolean firstPanelShown = true;
	private DataAccessListFragment2 secondFragment = null;
	/**
	 * Reset to Unknown at the end of every showFragment call, so a value set by a click applies to
	 * one open only.
	 */
	private OpenFragmentType openType = OpenFragmentType.FromThird;
	/**
	 * Non-null when the activity was started or re-targeted through a URI. onBackPressed then
	 * finishes the activity at one back stack entry.
	 */
	private URIParser uriParser = null;
	/*
	 * Fragments shown for each back stack entry
	 */
	protected Stack fragmentStack = new Stack();

	/**
	 * msg.what is the back stack size expected after the 300 ms delay: 0 clears the checked item
	 * in the first panel, 1 in the second. Nothing is cleared if the stack has changed in the
	 * meantime.
	 */
	Handler clearHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isPad())
				return;

			super.handleMessage(msg);
			int currentFragmentId = (msg.what == 0 ? R.id.first : R.id.second);

			FragmentManager fragmentManager = getSupportFragmentManager();
			int stackCount = fragmentManager.getBackStackEntryCount();

			// Amounts to stackCount == msg.what, limited to the sizes 0 and 1.
			if ((stackCount == 0 && stackCount == msg.what) || (stackCount == 1 && stackCount == msg.what)) {
				Fragment currentFragment = fragmentManager.findFragmentById(currentFragmentId);
				if (currentFragment instanceof DataAccessListFragment2) {
					((DataAccessListFragment2) currentFragment).clearCheckedItem();
				}
			}
		}
	};
	
	/**
	 * After the delay, one entry brings the first panel back and two or more hide it; an empty
	 * stack leaves the panel as it is. For example, opening a detail makes the count 2, which
	 * hides the menu so that the list and detail panels remain.
	 */
	Handler stackHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!isPad()){
				return;
			}
			int stackCount = getSupportFragmentManager().getBackStackEntryCount();
			if(stackCount==1 && !firstPanelShown){
				showFirstPanel();
			}else if(stackCount>=2 && firstPanelShown){
				hideFirstPanel();
			}
		}
	};
	
	@Override
	protected View getIndicatorView() {
		return indicatorView;
	}

	/**
	 * 显示一个Fragment
	 */
	public void openFragment(Class<? extends Fragment> fragment, Bundle arguments) {
		Fragment frg = null;
		// If instantiation fails, the error is logged and frg stays null, so the next call does
		// nothing.
		try {
			frg = fragment.newInstance();
		} catch (InstantiationException e) {
			Logger.error(e, e.getMessage());
		} catch (IllegalAccessException e) {
			Logger.error(e, e.getMessage());
		}
		openFragment(frg, arguments);
	}

	public void openFragment(Fragment fragment, Bundle arguments) {
		if (fragment != null) {
			fragment.setArguments(arguments);
			openFragment(fragment);
		}
	}

	public void openFragment(Fragment fragment) {
		if (fragment != null) {
			// Dialog fragments skip showFragment and therefore its PermissionCheck test.
			if (DialogFragment.class.isInstance(fragment)) {
				showDialog((DialogFragment) fragment);
			} else {
				showFragment(fragment);
			}
		}
	}

	/**
	 * Each call pushes or pops at most one entry. The fragment it pushes is read from the phone's
	 * main container, or on tablets from the second panel when the mirror is empty and the third
	 * panel otherwise.
	 */
	private void updateFragmentStack() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		int newStackCount = fragmentManager.getBackStackEntryCount();
		int stackCount = fragmentStack.size();

		Fragment currentFragment;
		if (!isPad()) {
			currentFragment = fragmentManager.findFragmentById(R.id.main);
		} else if (stackCount == 0) {
			currentFragment = fragmentManager.findFragmentById(R.id.second);
		} else if (stackCount >= 1) {
			currentFragment = fragmentManager.findFragmentById(R.id.third);
		} else {
			// 不应该发生
			currentFragment = null;
		}

		if (newStackCount > stackCount) {
			fragmentStack.add(currentFragment);
		} else if (newStackCount < stackCount) {
			fragmentStack.pop();
		}

		// On tablets, a stack dropping back to zero or one entry schedules a selection clear for
		// the panel that is visible again.
		if (isPad() && fragmentStack.size() == 0) {
			clearHandler.sendEmptyMessageDelayed(0, 300);
		} else if (isPad() && fragmentStack.size() == 1) {
			clearHandler.sendEmptyMessageDelayed(1, 300);
		}
		stackHandler.sendEmptyMessageDelayed(0, 200);
	}

	/**
	 * Walks up to the top-level fragment, so a list nested inside a panel fragment resolves to
	 * that panel's tag.
	 */
	private String getRootTag(Fragment fragment) {
		Fragment parentFragment = fragment;
		while (parentFragment.getParentFragment() != null) {
			parentFragment = parentFragment.getParentFragment();
		}
		return parentFragment.getTag();
	}

	/**
	 * A null fragment gives false and an unannotated class gives true. An annotated class is
	 * decided by PermissionOfficer, and a denial shows a toast.
	 */
	protected boolean checkPermission(Fragment fragment) {
		boolean hasPermission = false;
		if (fragment != null) {
			Class<?> clazz = fragment.getClass();
			hasPermission = true;
			if (clazz.isAnnotationPresent(PermissionCheck.class)) {
				PermissionCheck permissionCheck = clazz.getAnnotation(PermissionCheck.class);
				if (!PermissionOfficer.getInstance().evaluatePermission(permissionCheck)) {
					Toast.makeText(this, getString(R.string.NO_AUTHORIZATION), Toast.LENGTH_LONG).show();
					hasPermission = false;
				}
			}
		}

		return hasPermission;
	}
	
	@Override
	public IDataAccessListener getDataAccessListener() {
		// Returns a listener that forwards every callback to BaseActivity's listener.
		return dataAccessListener3;
	}

	/**
	 * Shows the fragment in the main panel on phones, or in the second or
	 * third panel on tablets.
	 */
	protected void showFragment(Fragment fragment) {
		if (checkPermission(fragment)) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			FragmentManager fm = getSupportFragmentManager();
			boolean addToBackStack;
			String tag;

			if (!isPad()) {
				ft.replace(R.id.main, fragment, TAG_FRAGMENT_MAIN);
				addToBackStack = true;
			} else {
				// The first open on a tablet, with the menu visible and an empty stack, goes into
				// the second panel; later opens go into the third.
				if (firstPanelShown && fm.getBackStackEntryCount() == 0) {
					tag = TAG_FRAGMENT_SECOND;
					ft.replace(R.id.second, fragment, tag);
					addToBackStack = true;
				} else {
					addToBackStack = true;
					// An open from the list while a detail is shown first pops back to two entries
					// (popBackStack without the inclusive flag keeps entry 1). It then replaces
					// the third panel without a new entry, so a stack of 3 ends at 2.
					if(openType == OpenFragmentType.FromSecondary && fm.getBackStackEntryCount()>=2){
						removeThirdFragment();
						// pop back so that only two transactions stay on the back stack
						int entryId = fm.getBackStackEntryAt(1).getId();
						addToBackStack = false;
						fm.popBackStack(entryId, 0);
					}
					tag = TAG_FRAGMENT_THIRD;
					ft.replace(R.id.third, fragment, tag);
				}
			}

			if (addToBackStack) {
				ft.addToBackStack(null);
			}

			ft.commit();
			// Enables the Up arrow after every committed open; updateTitle turns it off again once
			// the back stack is empty.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Reset even when the permission check failed and nothing was committed.
		openType = OpenFragmentType.Unknown;
	}

	/**
	 * Takes the title from the Title annotation on the fragment in R.id.main. A non-zero
	 * static_res wins; otherwise the named no-argument method is invoked, and its String result is
	 * used. Errors fall back to APP_NAME. A fragment without the annotation leaves the title
	 * unchanged.
	 */
	void updateTitle() {
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main);
		if (currentFragment != null) {
			Class<?> fragmentClazz = currentFragment.getClass();
			if (fragmentClazz.isAnnotationPresent(Title.class)) {
				Title title = fragmentClazz.getAnnotation(Title.class);
				int titleId = title.static_res();
				String titleDynamic = title.dynamic();

				if (titleId != 0) {
					setTitle(titleId);
				} else if (!titleDynamic.isEmpty()) {
					try {
						Method titleMethod = fragmentClazz.getMethod(titleDynamic, (Class<?>[]) null);
						ReflectionUtil.setMethodAccessible(titleMethod, true);
						setTitle((String) titleMethod.invoke(currentFragment, (Object[]) null));
					} catch (Exception e) {
						Logger.error(e, "set title error");
						setTitle(R.string.APP_NAME);
					}
				} else {
					setTitle(R.string.APP_NAME);
				}
			}
		}else{
			setTitle(R.string.APP_NAME);
		}

		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			getActionBar().setDisplayHomeAsUpEnabled(false);
		}
	}

	private void showFirstPanel() {
		panelLayout.showFirstView();
		firstPanelShown = true;
	}

	private void hideFirstPanel() {
		panelLayout.hideFirstView();
		firstPanelShown = false;
	}

	/**
	 * On tablets this removes the detail panel, shows the menu and selects the module that matches
	 * the target's class. Popping every entry immediately means the target opens on an empty
	 * stack; on a tablet it therefore lands in the second panel.
	 */
	private void openUriFragment(URIParser uriParser) {
		if (isPad()) {
			removeThirdFragment();
			if (!firstPanelShown) {
				showFirstPanel();
			}
			ModuleFragment moduleFragment = (ModuleFragment) getSupportFragmentManager().findFragmentById(R.id.first);
			if (moduleFragment != null) {
				moduleFragment.selectModuleItem(uriParser.getFragment().getClass());
			}
		}

		// clear all fragment backstack
		FragmentManager fragmentManager = getSupportFragmentManager();
		while (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStackImmediate();
		}

		// open next fragment
		openFragment(uriParser.getFragment());
	}

	/**
	 * The removal is not added to the back stack, so it changes no entry count.
	 */
	private void removeThirdFragment() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment thirdFragment = fm.findFragmentByTag(TAG_FRAGMENT_THIRD);
		if (thirdFragment != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(thirdFragment);
			ft.commit();
		}
	}

	@Override
	boolean isRootBackHandled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		if (!firstPanelShown) {
			if (fm.getBackStackEntryCount() > 2) {
				super.onBackPressed();
			} else if (fm.getBackStackEntryCount() == 2) {
				getSupportFragmentManager().popBackStack();
				removeThirdFragment();
			} else {
				removeThirdFragment();
			}
		} else if (uriParser != null && fm.getBackStackEntryCount() == 1) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		if (isPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// A fresh start adds the module menu. A restore re-attaches fragments saved by
		// onSaveInstanceState, whose keys must match the ones read here.
		if (savedInstanceState == null) {
			if (!isPad()) {
				ModuleFragment moduleMenuFragment = ModuleFragment.getInstance();
				ft.add(R.id.main, moduleMenuFragment);
			} else {
				// Only assigned on tablets; showFirstPanel and hideFirstPanel depend on it.
				panelLayout = (PanelLayout) findViewById(R.id.root);

				//pad第一级显示模块選擇
				if (getSupportFragmentManager().findFragmentById(R.id.first) == null) {
					ModuleFragment moduleMenuFragment = ModuleFragment.getInstance();
					ft.add(R.id.first, moduleMenuFragment);
				}

				//pad第二级显示数据列表
				secondFragment = (DataAccessListFragment2) getSupportFragmentManager().findFragmentById(R.id.second);
			}
		}else {
			if (!isPad()) {
				Fragment fragment = fm.getFragment(savedInstanceState, "fragment");
				if (fragment != null){
					ft.attach(fragment);
				}
			} else {
				panelLayout = (PanelLayout) findViewById(R.id.root);
				Fragment fragment = fm.getFragment(savedInstanceState, "first_fragment");
				if (fragment != null){
					ft.attach(fragment);
				}
				fragment = fm.getFragment(savedInstanceState, "second_fragment");
				if (fragment != null){
					ft.attach(fragment);
				}
				fragment = fm.getFragment(savedInstanceState, "third_fragment");
				if (fragment != null){
					ft.attach(fragment);
				}
			}
		}
		ft.commit();

		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// The title is updated before the stack mirror and the delayed panel messages.
				updateTitle();
				updateFragmentStack();
			}
		});

		uriParser = (URIParser) getIntent().getSerializableExtra("URI");
		// A URI is opened only on fresh creation; after recreation the restored fragments are
		// kept.
		if (uriParser != null && savedInstanceState == null) {
			openUriFragment(uriParser);
		}
	}

	public void onListItemClick(DataAccessListFragment2 l, int position) {
		// Sets openType from the tag of the clicked list's root fragment; the next showFragment
		// reads it.
		if (isPad()) {
			String tag = getRootTag(l);
			if (TAG_FRAGMENT_SECOND.equals(tag)) {
				openType = OpenFragmentType.FromSecondary;
			} else if (TAG_FRAGMENT_FIRST.equals(tag)) {
				openType = OpenFragmentType.FromFirst;
			} else {
				openType = OpenFragmentType.FromThird;
			}
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean ret = true;
		openType = OpenFragmentType.FromMenu;
		if (!isPad()) {
			if (item.getItemId() == android.R.id.home) {
				getSupportFragmentManager().popBackStack();
			} else {
				ret = super.onMenuItemSelected(featureId, item);
			}
		} else {
			// Home on a tablet calls the activity's back handling until two entries remain, then
			// pops once more. For example, 4 entries become 2 and then 1, and stackHandler then
			// shows the menu again.
			if (item.getItemId() == android.R.id.home) {
				while (getSupportFragmentManager().getBackStackEntryCount() > 2) {
					super.onBackPressed();
				}
				getSupportFragmentManager().popBackStack();
			} else {
				ret = super.onMenuItemSelected(featureId, item);
			}
		}

		return ret;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent without the extra sets uriParser to null, which turns off the URI-specific
		// back behaviour.
		uriParser = (URIParser) intent.getSerializableExtra("URI");
		if (uriParser != null) {
			openUriFragment(uriParser);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!isPad()) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main);
			if (fragment != null)
				getSupportFragmentManager().putFragment(outState, "fragment", fragment);
		} else {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.first);
			if (fragment != null)
				getSupportFragmentManager().putFragment(outState, "first_fragment", fragment);
			fragment = getSupportFragmentManager().findFragmentById(R.id.second);
			if (fragment != null)
				getSupportFragmentManager().putFragment(outState, "second_fragment", fragment);
			fragment = getSupportFragmentManager().findFragmentById(R.id.third);
			if (fragment != null)
				getSupportFragmentManager().putFragment(outState, "third_fragment", fragment);
		}
	}

	private final IDataAccessListener dataAccessListener3 = new IDataAccessListener() {
		@Override
		public void onDataAccessFailed(IBusinessObject instance, Throwable e) {
			// Calls through MainActivity.super, because calling the overridden
			// getDataAccessListener would return this listener again and recurse.
			MainActivity.super.getDataAccessListener().onDataAccessFailed(instance, e);
		}

		@Override
		public void onDataAccessSuccess(IBusinessObject instance) {
			MainActivity.super.getDataAccessListener().onDataAccessSuccess(instance);
		}

		@Override
		public void onPostDataAccess() {
			MainActivity.super.getDataAccessListener().onPostDataAccess();
		}

		@Override
		public void onPreDataAccess() {
			MainActivity.super.getDataAccessListener().onPreDataAccess();
		}
	};

}
