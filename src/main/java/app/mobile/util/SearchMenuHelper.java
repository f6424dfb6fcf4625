/*
 * Adds an always-visible search action to a menu and keeps its text in sync with a caller-supplied
 * SearchQuery. The field query mirrors the last submitted or cleared text, so the box can be
 * refilled when it regains focus. Submitting stores the text in both places and hides the
 * keyboard, closing clears both, and losing focus collapses the view.
 */
package app.mobile.util;

import android.app.Activity;
import android.app.SearchManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import b1.mobile.android.R;

public class SearchMenuHelper
{

    private String query = "";

    /**
     * Add a search bar item to the menu
     *
     * @param menu  define the menu which the search view will be added
     * @param query the search query that should be stored
     */
    public void addSearchItem(Menu menu, final Activity activity, final SearchQuery query)
    {
        SearchManager searchManager = SystemServices.getSearchManager();
        final InputMethodManager inputMethodManager = SystemServices.getInputMethodManager();
        final MenuItem searchItem = menu.add(0, 0, 0, android.R.string.search_go);
        final SearchView searchView = new SearchView(activity);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setQueryHint(query.getHint());
        searchItem.setActionView(searchView);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem.setIcon(R.drawable._action_search);

        // This submit happens before the listeners below are attached, so it never reaches
        // onQueryTextSubmit.
        searchView.setQuery(query.getValue(), true);
        this.query = query.getValue();

        searchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose()
            {
                // Inside the listeners, query is the final SearchQuery parameter. The assignment
                // expression clears the field and passes the same "" to it. Returning false keeps
                // SearchView's own close handling.
                query.setValue(SearchMenuHelper.this.query = "");
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String s)
            {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query1)
            {
                query.setValue(SearchMenuHelper.this.query = query1);
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                searchView.clearFocus();
                // Returning false lets SearchView carry out its default submit action as well.
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (!b)
                {
                    searchView.onActionViewCollapsed();
                }
                else
                {
                    // Passing false refills the box with the last stored text without submitting
                    // it again.
                    searchView.setQuery(SearchMenuHelper.this.query, false);
                }

            }
        });
    }

    /**
     * Supplies the hint and holds the current query. setValue receives the submitted text, or ""
     * when the view closes.
     */
    public interface SearchQuery
    {
        public String getHint();

        public void setValue(String value);

        public String getValue();
    }
}
