package b1.mobile.android.widget;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.mobile.util.Logger;

/**
 * The most general container for a navgation target, this can be a Fragment or
 * intent
 */
public class NavigationTarget {
	/**
	 * A target holds either a fragment class, a ready fragment, or an intent.
	 */
	Class targetClass;
	Bundle arguments;
	boolean cached = false;
	Fragment fragment = null;

	Intent intent;

	public NavigationTarget(Class targetClass, Bundle arguments) {
		this(targetClass, arguments, false);
	}

	/**
	 * Constructor needs the class of the fragment to be instantitated and the
	 * arguments
	 * 
	 * @param targetClass
	 * @param arguments
	 */
	public NavigationTarget(Class targetClass, Bundle arguments, boolean cached) {
		this.targetClass = targetClass;
		this.arguments = arguments;
		this.cached = cached;
	}

	/**
	 * The given fragment is returned by every getFragment call and is never recreated.
	 */
	public NavigationTarget(Fragment fragment) {
		this.targetClass = fragment.getClass();
		this.arguments = null; // don't need
		this.cached = true; // always cached
		this.fragment = fragment;
	}

	/**
	 * Leaves targetClass null, so getFragment returns null for intent targets.
	 */
	public NavigationTarget(Intent intent) {
		this.intent = intent;
	}

	/**
	 * Instantiate an instance
	 * 
	 * @return
	 */
	private Fragment instantiate() {
		Fragment result = null;
		if (targetClass != null) {
			try {
				// Needs an accessible no-argument constructor. If creation fails, the error is
				// logged and null is returned.
				result = (Fragment) targetClass.newInstance();
				result.setArguments(arguments);
			} catch (InstantiationException e) {
				Logger.error(e, e.getMessage());
			} catch (IllegalAccessException e) {
				Logger.error(e, e.getMessage());
			}
		}

		return result;
	}

	public boolean hasTarget() {
		return this.targetClass != null || intent != null;
	}

	public Fragment getFragment() {
		// Cached targets hand out one instance; the others get a fresh fragment on each call.
		if (cached) {
			if (this.fragment == null) {
				this.fragment = instantiate(); // instantiate on first use
			}
			return this.fragment;
		} else {
			return instantiate();
		}
	}

	public Intent getIntent() {
		return this.intent;
	}
}
