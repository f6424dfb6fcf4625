/*
 * Fragment that shows a ViewPager with a PagerTabStrip. Its pages come from mFragments, a list of
 * title and fragment pairs that is wrapped in a FragmentTabAdapter on the child fragment manager.
 * mFragments must be set before onCreateView runs, because that is the only place it is read. The
 * title comes from getTitleResId, which subclasses override; the default -1 yields an empty title.
 */
package b1.mobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import b1.mobile.android.R;
import b1.mobile.android.widget.FragmentTabAdapter;
import b1.mobile.annotation.Title;
import app.mobile.util.ResourceHelper;

import java.util.AbstractMap;
import java.util.List;

/**
 * Fragment showing a ViewPager of titled fragments
 */
@Title(dynamic = "getTitle")
public class BaseViewPagerFragment extends Fragment {

	public FragmentPagerAdapter mPagerAdapter;
	public ViewPager mViewPager;

	public List<AbstractMap.SimpleEntry<String, Fragment>> mFragments;


	public String getTitle() {
		// Only positive ids are resolved, so the default -1 gives "".
		if(getTitleResId() > 0){
			return ResourceHelper.getString(getTitleResId());
		}
		return "";
	}

	protected int getTitleResId() {
		return -1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		View view = getView();
		// The menu is invalidated in a posted runnable, so it runs after the current message and
		// the options menu flag is then in effect.
		view.post(new Runnable() {
			@Override
			public void run() {
				getActivity().invalidateOptionsMenu();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_viewpager, null);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		PagerTabStrip strip = (PagerTabStrip) view.findViewById(R.id.tabs_container);
		if (strip != null){
			ViewPager.LayoutParams params = (ViewPager.LayoutParams) strip.getLayoutParams();
			// Marking the strip as decor makes the ViewPager lay it out as fixed decoration
			// instead of as a page.
			params.isDecor = true;
		}
		// The child fragment manager makes the page fragments owned by this fragment.
		mPagerAdapter = new FragmentTabAdapter(this.getChildFragmentManager(), mFragments);
		mViewPager.setAdapter(mPagerAdapter);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
