package b1.mobile.android.widget;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.mobile.util.Logger;

/**
 * A Fragment factory to create fragment instance from Class and arguments.
 */
public class FragmentCreator {
    /**
     * Set only by the Intent constructor. Such a creator has no fragment type, so getInstance
     * returns null even though canGetInstance is true.
     */
    Intent mIntent;
    /** Class type of the fragment. */
    Class<? extends Fragment> mFragmentType;

    /** Arguments used to construct a fragment instance. */
    Bundle mArg;
    
    boolean mRetainFragment = false;
    
    Fragment mFragmentInstnace = null;

    public FragmentCreator(Intent intent) {
        mIntent = intent;
    }
    
    /**
     * Wraps an existing fragment and always hands back that same object. createInstance never runs
     * while it is held, so its arguments are left as they are.
     */
    public FragmentCreator(Fragment fragment) {
        mFragmentType  = fragment.getClass();
        mArg = null;
        mRetainFragment = true;
        mFragmentInstnace = fragment;
    }

    public FragmentCreator(Class<? extends Fragment> fragmentType,
            Bundle arg, boolean retainFragment) {
        mFragmentType = fragmentType;
        mArg = arg;
        mRetainFragment = retainFragment;
    }
    
    public Intent getIntent() {
        return mIntent;
    }
    
    public FragmentCreator(Class<? extends Fragment> fragmentType,
            Bundle arg) {
        this(fragmentType, arg, false);
    }

    /**
     * Get a instance of the fragment. The instance may be not new so you cannot
     * save instances to your own collection.
     * @return the fragment instance, or null if it cannot be created.
     */
    public Fragment getInstance() {
        // Retained mode caches the first instance. Otherwise every call builds a new fragment with
        // the same arguments.
        if (mRetainFragment) {
            if (mFragmentInstnace == null) {
                mFragmentInstnace = createInstance();
            }
            return mFragmentInstnace; 
        } else {
            return createInstance();
        }
    }

    private Fragment createInstance() {
        if (mFragmentType != null) {
            try {
                // Requires an accessible no-argument constructor. These two failures are logged
                // and give null.
                Fragment fragment = mFragmentType.newInstance();
                fragment.setArguments(mArg);
                return fragment;
            } catch (InstantiationException e) {
                Logger.error(e, e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.error(e, e.getMessage());
            }
        }
        return null;
    }
    
    /**
     * The invoker can determine whether the factory object is able to
     * provide an instance.
     * @return true if a fragment type or an intent is set.
     */
    public boolean canGetInstance() {
        return mFragmentType != null || mIntent != null;
    }
    
    /**
     * The invoker can determine whether the factory object has an
     * instance created.
     * @return true if an instance is held.
     */
    public boolean hasInstance() {
        // True only when a fragment was passed in or a retained instance was created. Non-retained
        // creators never store one.
        return mFragmentInstnace != null;
    }
}
