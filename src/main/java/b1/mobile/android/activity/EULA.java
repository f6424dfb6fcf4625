/*
 * Shows two license pages in a ViewPager kept in step with action-bar tabs: paging selects the
 * matching tab, and selecting a tab moves the pager. Tabs are built from the adapter's count and
 * titles, so tab i always maps to page i.
 */
package b1.mobile.android.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import b1.mobile.android.R;
import b1.mobile.fragment.OpenLicense;

public class EULA extends FragmentActivity implements
		ActionBar.TabListener {
	ViewPager pager;
	LicensePagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eula);
		final ActionBar actionBar = getActionBar();
		// Tab navigation mode is set before any tab is added.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new LicensePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The resulting onTabSelected sets the pager to the page it already shows.
				actionBar.setSelectedNavigationItem(position);
			}
		});

		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(pagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/**
	 * Fixed two-page adapter: position 0 is the EULA fragment titled "EULA", and position 1 is
	 * OpenLicense titled "License". Any other position gives an empty title and a null fragment.
	 */
	public static class LicensePagerAdapter extends FragmentPagerAdapter {

		public LicensePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			switch (position) {
			case 0:
				title = "EULA";
				break;
			case 1:
				title = "License";
			default:
				break;
			}
			return title;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new b1.mobile.fragment.EULA();
				break;
			case 1:
				fragment = new OpenLicense();
			default:
				break;
			}
			return fragment;
		}
	}

}
