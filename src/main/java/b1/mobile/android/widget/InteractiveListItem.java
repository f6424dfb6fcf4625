/*
 * A list item that stores a NavigationTarget describing the fragment to open when the item is
 * clicked. Every constructor funnels into the four-argument one that stores the target. The item
 * counts as interactive only when that target is non-null and reports hasTarget. isEnabled returns
 * that same result, so it ignores the enabled flag passed to the constructors.
 */
package b1.mobile.android.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * List Item that can launch another fragment when clicked
 */

public class InteractiveListItem <T> extends GenericListItem<T> {
	NavigationTarget mFragmentCreator;

	public InteractiveListItem(T data, int layoutResId) {
		this(data, layoutResId, true);
	}

	/**
	 * Leaves the target null, so the item is neither interactive nor enabled until
	 * setFragmentCreator supplies one.
	 */
	public InteractiveListItem(T data, int layoutResId, boolean enabled) {
		this(data, layoutResId, enabled, null);
	}

	public InteractiveListItem(T data, int layoutResId, Class<? extends Fragment> cls, Bundle bundle, boolean addToBackStack) {
		this(data, layoutResId, true, new NavigationTarget(cls, bundle, addToBackStack) );
	}

	public InteractiveListItem(T data, int layoutResId, boolean enabled, Class<? extends Fragment> cls, Bundle bundle, boolean addToBackStack) {
		this(data, layoutResId, enabled, new NavigationTarget(cls, bundle, addToBackStack) );
	}

	public InteractiveListItem(T data, int layoutResId, boolean enabled, NavigationTarget ft) {
		super(data, layoutResId, enabled);
		mFragmentCreator = ft;
	}

	public InteractiveListItem(T data, int layoutResId, Fragment ff) {
		this(data, layoutResId, new NavigationTarget(ff));
	}

	public InteractiveListItem(T data, int layoutResId, NavigationTarget ft) {
		this(data, layoutResId, true, ft);
	}

	public NavigationTarget getFragmentCreator() {
		return mFragmentCreator;
	}

	@Override
	public boolean isEnabled() {
		return isInteractive();
	}

	@Override
	public boolean isInteractive() {
		return mFragmentCreator != null && mFragmentCreator.hasTarget();
	}

	public void setFragmentCreator(NavigationTarget fragmentCreator) {
		this.mFragmentCreator = fragmentCreator;
	}
}
