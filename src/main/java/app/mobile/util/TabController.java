/*
 * Keeps a set of tabs whose lists share one ListView, swapping the adapter's collection when the
 * user switches tab. Tabs can be added before or after a TabHost is attached: titles and items are
 * kept in insertion-ordered maps, and attachTabHost replays them onto the host in that order.
 * currentTag, set to the first tab added, picks the collection shown. setTabChangeListener needs
 * the host attached first, and adapter and listView must be set before the first tab change.
 */
package app.mobile.util;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import b1.mobile.android.Application;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Controller for TabHost containing tabs and list views.
 * 
 * 
 */
public class TabController {

	TabHost tabHost = null;
	ListView listView = null;
	GenericListAdapter adapter = null;

	Map tabTitles = new LinkedHashMap(); // title for each tab
	Map tabItems = new LinkedHashMap(); // items for each tab
	String currentTag = null;

	/**
	 * Each tab's own content is an empty View; the visible list is the shared listView.
	 */
	TabHost.TabContentFactory tabContentFactory = new TabHost.TabContentFactory() {
		@Override
		public View createTabContent(String tag) {
			return new View(Application.getInstance());
		}
	};

	void addTabView(String tag, String title) {
		if (tabHost != null) {
			TabHost.TabSpec spec = tabHost.newTabSpec(tag);
			spec.setIndicator(title);
			spec.setContent(tabContentFactory);
			tabHost.addTab(spec);
		}
	}

	/**
	 * Add tab.
	 * 
	 * @param tag - tab tag.
	 * @param title - title of tab.
	 * @param items - items of items list.
	 */

	public void addTab(String tag, String title, IGenericListItemCollection items) {

		// The first tab added becomes current until the user changes tab.
		if (currentTag == null) {
			currentTag = tag;
		}

		// Adding an existing tag replaces its title and items while keeping its place in the
		// order.
		tabTitles.put(tag, title);
		tabItems.put(tag, items);

		addTabView(tag, title);
	}

	public IGenericListItemCollection getCurrentItems() {
		return (IGenericListItemCollection) tabItems.get(currentTag);
	}

	public String getCurrentTag() {
		return currentTag;
	}

	public void setAdapter(GenericListAdapter adapter) {
		this.adapter = adapter;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setTabChangeListener(final TabHost.OnTabChangeListener listener) {
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tag) {
				currentTag = tag;
				// Points the shared adapter at the new tab's items and sets it again so the list
				// redraws with them.
				adapter.setCollection(getCurrentItems());
				listView.setAdapter(adapter);

				if (listener != null) {
					listener.onTabChanged(tag);
				}
			}
		});
	}

	public void attachTabHost(TabHost tabHost) {
		this.tabHost = tabHost;
		tabHost.setup();

		// link up the created tabs
		for (Object key : tabTitles.keySet()) {
			String tag = (String) key;
			String title = (String) tabTitles.get(tag);
			addTabView(tag, title);
		}
		
		// With no tabs added nothing is selected.
		if (currentTag != null) {
			tabHost.setCurrentTabByTag(currentTag);
		}
	}

}
