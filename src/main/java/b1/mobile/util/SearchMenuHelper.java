/*
 * Adds a search action to an options menu and links its SearchView to a SearchInterface. addMenu
 * builds the view, fills it from getValue(), and then installs three listeners that share the
 * searchKey field. Submitting stores the typed text and reports it. Closing clears the text and
 * reports it. When the view regains focus, it shows the stored text again.
 */
package b1.mobile.util;

import android.app.Activity;
import android.app.SearchManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import b1.mobile.android.R;

public class SearchMenuHelper {
	
	/**
	 * Last key that was submitted or restored. The focus listener reads it, so reopening the view
	 * shows the same text; closing the view resets it to empty.
	 */
	private String searchKey="";
	
	public interface SearchInterface{
		void onSearchKeySubmit(String key);
		String getSearchHint();
		String getValue();
	}
	
	/**
	 * SearchManager and InputMethodManager come from the application context through
	 * SystemServiceUtil. The activity supplies the searchable info for its own component and the
	 * window token used to hide the keyboard.
	 */
	public void addMenu(Menu menu,final Activity activity,final SearchInterface searchInterface) {
		SearchManager manager = SystemServiceUtil.getSearchManager();
		final InputMethodManager inputManager = SystemServiceUtil.getInputMethodManager();
		final MenuItem item;
		final SearchView searchView;

		item = menu.add(0, 0, 0, android.R.string.search_go);
		searchView = new SearchView(activity);
		searchView.setSearchableInfo(manager.getSearchableInfo(activity.getComponentName()));
		searchView.setQueryHint(searchInterface.getSearchHint());
		item.setActionView(searchView);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setIcon(R.drawable._action_search);
		
		searchView.setQuery(searchInterface.getValue(), true);
		searchKey=searchInterface.getValue();

		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			
			@Override
			public boolean onClose() {
				// Closing counts as clearing the search, so the caller is sent an empty key rather
				// than the previous one.
				searchKey="";
				searchInterface.onSearchKeySubmit(searchKey);
				return false;
			}
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchKey= query;
				searchInterface.onSearchKeySubmit(searchKey);
                // Hiding the keyboard and then clearing focus starts the focus listener's
                // !hasFocus branch, which collapses the action view.
                inputManager.hideSoftInputFromWindow((activity.getCurrentFocus().getWindowToken()), 0);
				searchView.clearFocus();
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					searchView.onActionViewCollapsed();
				} else{
					searchView.setQuery(searchKey, false);
				}
			}
		});

	}
	
}
