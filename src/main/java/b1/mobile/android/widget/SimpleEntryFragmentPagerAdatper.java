package b1.mobile.android.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.AbstractMap;
import java.util.List;

/**
 * This class represents fragment pager adatper which accept a list of entries as input.
 */
public class SimpleEntryFragmentPagerAdatper extends FragmentPagerAdapter {

    /**
     * The pager adapter which hook up all tab instance and handle tab actions.
     * @param fm fragment manager.
     * @param entries Datasource, key represents tab string and Fragment from value is tab content.
     */
    public SimpleEntryFragmentPagerAdatper(FragmentManager fm, List<AbstractMap.SimpleEntry<String, Fragment>> entries) {
        super(fm);
        // The list is kept by reference, so later changes to it affect getCount and the titles.
        mEntries = entries;
    }

    private List<AbstractMap.SimpleEntry<String, Fragment>> mEntries;

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        // Returning the stored instance is therefore enough.
        return mEntries.get(position).getValue();
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mEntries.get(position).getKey();
    }
}
