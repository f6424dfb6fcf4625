/*
 * Keeps tab titles and a list collection for each tab, and swaps the adapter's data when the
 * selected tab changes. Tabs may be registered before the TabHost exists. They are stored in
 * insertion order and replayed when setTabHost is called, which also restores the current tab. The
 * first tag added becomes the current one.
 */
package b1.mobile.util;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import b1.mobile.android.Application;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;

import java.util.LinkedHashMap;
import java.util.Map;

public class TabHostHelper {
	TabHost mTabHost = null;
	ListView mListView = null;
	GenericListAdapter mListAdapter = null;
	/**
	 * Insertion-ordered maps, so replayed tabs keep the order they were registered in.
	 */
	Map<String, String> mTabSpecs = new LinkedHashMap<String, String>();
	Map<String, IGenericListItemCollection> tabCollectionMap = new LinkedHashMap<String, IGenericListItemCollection>();
	
	String mCurrentTag = null;

	/**
	 * setup() must run before tabs are added. Tabs registered earlier are added again here in
	 * order.
	 */
	public void setTabHost(TabHost tabHost){
		mTabHost = tabHost;
		mTabHost.setup();
		for(String tag : mTabSpecs.keySet()){
			addTabSpec(tag, mTabSpecs.get(tag));
		}
		if(mCurrentTag !=null){
			mTabHost.setCurrentTabByTag(mCurrentTag);
		}
	}

	public void setListView(ListView listView){
		mListView = listView;
	}
	public void setListAdapter(GenericListAdapter listAdapter){
		mListAdapter = listAdapter;
	}
	
	public void addTabSpec(String tag,String title,IGenericListItemCollection dataCollection){
		if(mCurrentTag ==null){
			mCurrentTag = tag;
		}
		mTabSpecs.put(tag,title);
		tabCollectionMap.put(tag,dataCollection);
		addTabSpec(tag, title);
	}
	/**
	 * Before setTabHost, the tab is only recorded in the maps and is added later by the replay.
	 */
	void addTabSpec(String tag,String title)
	{
		if (mTabHost != null) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
			tabSpec.setIndicator(title);
			tabSpec.setContent(dummyTabContentFactory);
			mTabHost.addTab(tabSpec);
		}
	}
	/**
	 * Needs setTabHost, setListAdapter and setListView to have been called first, because the
	 * callback uses all three.
	 */
	public void setOnTabChangedListener(final TabHost.OnTabChangeListener listener){
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				mCurrentTag = tabId;
				mListAdapter.setCollection(getCurrentDataCollection());
				mListView.setAdapter(mListAdapter);
				if (listener!=null){
					listener.onTabChanged(tabId);
				}
			}
		});
	}
	
	public String getCurrentTag(){
		return mCurrentTag;
	}
	
    /**
     * Each tab's content is an empty View; the real list is the shared ListView, whose adapter
     * data changes with the tab.
     */
    TabHost.TabContentFactory dummyTabContentFactory  = new TabHost.TabContentFactory() {
        @Override
        public View createTabContent(String tag) {
            View v = new View(Application.getInstance());
            return v;
        }
    };

	/**
	 * Returns null if no tab has been added or the tag has no collection.
	 */
	public IGenericListItemCollection getCurrentDataCollection() {
		return tabCollectionMap.get(mCurrentTag);
	}
}
