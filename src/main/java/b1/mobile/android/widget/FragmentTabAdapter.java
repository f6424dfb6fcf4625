/*
 * Feeds a fragment pager from a list of AbstractMap.SimpleEntry pairs, each holding a tab title as
 * key and its Fragment as value.
 */
package b1.mobile.android.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.AbstractMap;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
	private List pages;
	
	public FragmentTabAdapter(FragmentManager fm, List pages) {
		super(fm);
		this.pages = pages;
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Every list element must be a SimpleEntry with a CharSequence key, or these casts throw
		// ClassCastException.
		return (CharSequence) ((AbstractMap.SimpleEntry)pages.get(position)).getKey();
	}
	
	@Override
	public Fragment getItem(int position) {
		return (Fragment)(((AbstractMap.SimpleEntry)pages.get(position)).getValue());
	}
}
