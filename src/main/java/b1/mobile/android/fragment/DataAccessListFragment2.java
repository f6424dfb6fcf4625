/*
 * Base list fragment that fetches rows through the subclass's getData and reacts to the
 * IDataAccessListener callbacks to show a progress indicator, the list, an empty view or a
 * load-more footer. Each onPreDataAccess increments mNetworkProcessCounter and each
 * onPostDataAccess decrements it; the list, indicator and empty view only switch to their finished
 * state once that counter is idle. Scrolling to the last row of a paging list sets isLoadingMore
 * through loadMore, and a later success or failure callback clears it. Every data callback is also
 * passed on to MainActivity's own listener when that is the host activity.
 */
package b1.mobile.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b1.mobile.android.R;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.widget.FilterMenuHelper;
import b1.mobile.android.widget.IGenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.annotation.Title;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;
import app.mobile.util.SearchMenuHelper;

import b1.mobile.http.client.NetworkProcessCounter;

@Title(dynamic = "getTitle")
public abstract class DataAccessListFragment2 extends ListFragment implements IDataAccessListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    protected Fragment lastFragment=null;
    /**
     * Set before the first getData call so that recreating the view does not fetch again; onPause
     * clears it when no adapter was ever attached, which makes the next onActivityCreated fetch
     * anew.
     */
    protected boolean isLoaded=false;
    /**
     * True when createView returned a layout; the fragment then drives its own mIndicator instead
     * of ListFragment's built-in progress view.
     */
    boolean isCustomizedLayout=false;
    protected View emptyView;
    protected View loadMoreView;
    protected View mIndicator=null;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Counts requests between onPreDataAccess and onPostDataAccess; setListShown(true) and
     * showEmptyView only take effect when it is idle.
     */
    protected NetworkProcessCounter mNetworkProcessCounter=new NetworkProcessCounter();
    /**
     * Stops onScroll from starting a second page request while one is pending, and tells
     * onPreDataAccess to leave the list visible during that request.
     */
    private boolean isLoadingMore=false;

    public DataAccessListFragment2(){
        // Field initializers run before this body, so the false initializer on _hasMore does not
        // override the value set here.
        _hasMore = isPaging();
    }
    /**
     * The footer is added at most once; later calls only make it visible again. Nothing happens
     * without a view or when no further page is expected.
     */
    private void addLoadingMoreView() {
        if (getView() == null)
            return;
        if (hasMore()) {
            // Added as non-selectable so tapping the footer does not reach onListItemClick.
            if (getListView().getFooterViewsCount() == 0)
                getListView().addFooterView(getLoadMoreView(), null, false);
            else
                getLoadMoreView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than removing the footer, so addLoadingMoreView can later show the same
     * footer without adding it again.
     */
    private void hideLoadingMoreView() {
        if (getView() == null)
            return;
        if (getListView().getFooterViewsCount() != 0)
            getLoadMoreView().setVisibility(View.INVISIBLE);
    }

    /**
     * Only on tablet layouts, where a row stays checked; resets mCurrentSelectedPosition to -1,
     * meaning no selection.
     */
    public void clearCheckedItem() {
        BaseActivity activity = (MainActivity) getActivity();
        if(activity!=null && activity.isPad()) {
            ListView listView = getListView();
            if (listView != null) {
                listView.clearChoices();
                if(mCurrentSelectedPosition!=-1)
                    listView.setItemChecked(mCurrentSelectedPosition, false);
                mCurrentSelectedPosition=-1;
            }
        }
    }

    /**
     * A non-null result switches onCreateView into customized-layout mode; an override returning
     * null falls back to ListFragment's default layout.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_view_layout, null);
        return v;
    }

    protected IBusinessObject getBusinessObject() {
        return null;
    }

    protected abstract BaseAdapter getCustomizedListAdapter();

    protected abstract void getData();

    public IDataAccessListener getDataAccessListener() {
        return this;
    }

    protected FilterMenuHelper.FilterMenuItem getFilterInterface() {
        return null;
    }

    /**
     * The interface to get the list item collection.
     */
    protected abstract IGenericListItemCollection getListItemCollection();

    /**
     * Inflated lazily on first use and then reused, so add, show and hide all act on the same
     * footer view.
     */
    protected View getLoadMoreView() {
        if (loadMoreView == null)
            loadMoreView = ResourceHelper.inflateView(R.layout.view_load_more_foot);
        return loadMoreView;
    }

    protected SearchMenuHelper.SearchQuery getSearchInterface() {
        return null;
    }

    /**
     * Yields an empty string while getTitleResId is not positive, as with the default of -1.
     */
    public String getTitle() {
        if (getTitleResId() > 0) {
            return ResourceHelper.getString2(getTitleResId());
        } else {
            return "";
        }
    }

    protected int getTitleResId() {
        return -1;
    }


    private boolean _hasMore = false;

    protected boolean hasMore() {
        return _hasMore;
    }

    protected void hideEmptyView() {
        if (this.emptyView != null)
            this.emptyView.setVisibility(View.GONE);
    }

    /**
     * Invalidate the options menu, rebuilding its content.
     */
    public void invalidateOptionsMenu() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public boolean isPad() {
        FragmentActivity activity = getActivity();
        return activity != null && activity instanceof BaseActivity ? ((BaseActivity) activity).isPad() : false;
    }

    /**
     * Read in the constructor and again in refresh to reset _hasMore. Because the constructor
     * calls it, an override runs before the subclass's own fields are initialized and should not
     * depend on them.
     */
    protected boolean isPaging() {
        return false;
    }

    protected boolean isSupportFilter() {
        return false;
    }

    protected boolean isSupportRefresh() {
        return false;
    }

    protected boolean isSupportReloadLastFragment() {
        return false;
    }

    protected boolean isSupportSearch() {
        return false;
    }

    /**
     * Marks a next-page request as pending and shows the footer; subclasses that page rely on this
     * flag so the following callbacks are treated as load-more ones.
     */
    protected void loadMore() {
        isLoadingMore=true;
        addLoadingMoreView();
    }

    /**
     * Called when a next-page request fails; paging lists step their page index back, so the next
     * scroll asks for the same page again.
     */
    protected void onLoadMoreFailed() {
    }

    /**
     * A fragment from the item's NavigationTarget wins over its intent; if starting the intent
     * throws, a short failure toast is shown instead.
     */
    protected void navigateTo(IGenericListItem item) {
        if (InteractiveListItem.class.isInstance(item)) {
            NavigationTarget fragmentCreator = ((InteractiveListItem) item).getFragmentCreator();
            if (fragmentCreator != null) {
                Fragment fragment = fragmentCreator.getFragment();
                Intent intent = fragmentCreator.getIntent();
                if (fragment != null) {
                    openFragment(fragment);
                } else if (intent != null) {
                    try {
                        startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(getContext(), R.string.OPERATION_FAILED, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideEmptyView();
        setHasOptionsMenu(true);

        BaseAdapter adapter = getCustomizedListAdapter();
        if (adapter != null) {
            if (adapter instanceof SectionIndexer)
                getListView().setFastScrollEnabled(true);

            // With no rows yet the progress is shown and the adapter is left for onPostDataAccess
            // to attach; with rows from an earlier load the adapter is attached right away.
            if (getListItemCollection().isEmpty()) {
                setListShown(false);
            } else {
                if (getListAdapter() == null)
                    setListAdapter(adapter);
            }
        }

        // Fetches only on the first creation; a recreated view whose earlier load left no rows
        // shows the empty view instead.
        if (!isLoaded) {
            isLoaded = true;
            getData();
        } else if (getListItemCollection().isEmpty()) {
            setListShown(true);
            showEmptyView();
        }

        if (getListItemCollection().hasDivider()) {
            getListView().setDivider(null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the items already in the menu before adding this fragment's search and filter
        // items.
        menu.clear();
        if (isSupportSearch()) {
            // Call the SearchMenuHelper to create action menu
            (new SearchMenuHelper()).addSearchItem(menu, getActivity(), getSearchInterface());
        }

        if (isSupportFilter()) {
            FilterMenuHelper menuHelper = new FilterMenuHelper();
            menuHelper.addToMenu(menu, getFilterInterface());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(inflater, container, savedInstanceState);
        isCustomizedLayout=(v!=null);
        if(!isCustomizedLayout) {
            v = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            // add indicator view
            mIndicator=v.findViewById(R.id.indicator);
            // A customized layout without its own R.id.indicator gets one inflated and added
            // full-size, drawn over the list.
            if(mIndicator==null) {
                mIndicator= inflater.inflate(R.layout.indicator, null);
                ((ViewGroup) v).addView(mIndicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        // Both the default and the customized layout must contain android.R.id.list.
        ListView lv = v.findViewById(android.R.id.list);
        lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        emptyView = inflater.inflate(R.layout.view_nodata, null);
        ViewGroup contentLayout = (ViewGroup) v;
        ViewGroup.LayoutParams layoutParams;
        // The empty view's layout params match the root's type: centered by gravity in a
        // FrameLayout, by CENTER_IN_PARENT in a RelativeLayout, and filling any other ViewGroup.
        if (contentLayout instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        } else if (contentLayout instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        contentLayout.addView(emptyView, layoutParams);

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is wired only when the subclass supports it; otherwise the layout's
        // SwipeRefreshLayout is disabled so the gesture does nothing.
        if (isSupportRefresh() && swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        } else if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        }

        lv.setOnScrollListener(this);

        return v;
    }

    /**
     * Called when failed to get the data from repository or server.
     */
    @Override
    public void onDataAccessFailed(IBusinessObject businessObject, Throwable e) {
        // A failed next page ends the load-more state so scrolling can request it again.
        if (isLoadingMore) {
            isLoadingMore = false;
            hideLoadingMoreView();
            onLoadMoreFailed();
        }
        // The host MainActivity gets the failure too.
        if (getActivity() != null && MainActivity.class.isInstance(getActivity()))
            ((MainActivity) getActivity()).getDataAccessListener().onDataAccessFailed(businessObject, e);
    }

    /**
     * Called when success to refresh the ui after data has been got from repository or server.
     */
    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        if (isLoadingMore) {
            isLoadingMore = false;
            // An empty page from a next-page request ends paging: setHasMore(false) hides the
            // footer, and onScroll stops calling loadMore.
            if (BaseBusinessObjectList.class.isInstance(businessObject) && ((BaseBusinessObjectList) businessObject).isEmpty())
                setHasMore(false);
        }
        if (getActivity() != null && MainActivity.class.isInstance(getActivity()))
            ((MainActivity) getActivity()).getDataAccessListener().onDataAccessSuccess(businessObject);
        // After a write result, subclasses that opt in can reload the previous fragment through
        // reloadLastFragment.
        if (businessObject instanceof DataWriteResult && this.isSupportReloadLastFragment()) {
            reloadLastFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the business object's pending data access once the fragment leaves its activity.
        if(getBusinessObject()!=null) {
            Logger.debug("onDetach: cancel current service loop");
            getBusinessObject().cancelDataAccess();
        }
    }

    /**
     * Last row checked by a click, or -1 for none; clearCheckedItem uses it to uncheck that row.
     */
    protected int mCurrentSelectedPosition=-1;
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        ((MainActivity)getActivity()).onListItemClick(this, position);
        // Keeps the clicked row checked (the list is in single-choice mode) and remembers its
        // position.
        l.setItemChecked(position, true);
        mCurrentSelectedPosition=position;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null adapter means no load has completed since creation or the last refresh, so the
        // load is marked as not done and its pending request is cancelled.
        if (getListAdapter() == null) {
            isLoaded=false;
            IBusinessObject businessObject = getBusinessObject();
            if (businessObject != null)
                businessObject.cancelDataAccess();
        }
    }

    @Override
    public void onPostDataAccess() {
        Logger.verbose("%s #%s", getClass().getName(), "onPostDataAccess");
        // The first completed load attaches the adapter; later ones refresh the adapter only when
        // the collection reports changes, then clear that flag.
        if(getListAdapter()==null) {
            setListAdapter(getCustomizedListAdapter());
        } else if(getListItemCollection().isDirty()) {
            getCustomizedListAdapter().notifyDataSetChanged();
            getListItemCollection().resetDirty();
        }
        // Decremented before setListShown so that the last finishing request sees an idle counter.
        // Example: with two overlapping requests the count goes 2 to 1 and the indicator stays,
        // then 1 to 0 and the list is revealed.
        mNetworkProcessCounter.decrement();
        setListShown(true);
        if (getListItemCollection().isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
        }

        if (getActivity() != null && MainActivity.class.isInstance(getActivity()))
            ((MainActivity) getActivity()).getDataAccessListener().onPostDataAccess();
    }

    /**
     * Called when it is going to get the data from repository or server.
     */
    @Override
    public void onPreDataAccess() {
        Logger.verbose("%s #%s", getClass().getName(), "onPreDataAccess");
        mNetworkProcessCounter.increment();

        // During a next-page load the list stays visible and only the footer shows progress.
        if(!isLoadingMore) {
            hideEmptyView();
            setListShown(false);
        }

        if (getActivity() != null && MainActivity.class.isInstance(getActivity()))
            ((MainActivity) getActivity()).getDataAccessListener().onPreDataAccess();
    }

    @Override
    public void onRefresh() {
        // 刷新数据
        refresh();
        // 停止刷新显示
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example for the second condition: 20 rows plus a footer give totalItemCount 21; with
        // firstVisibleItem 15 and 6 visible rows, 15 + 6 == 21 and 21 - 1 != 0, so the next page
        // is requested. A list holding only the footer gives 1 - 1 == 0, so nothing is requested.
        if (hasMore() && !isLoadingMore && getView() != null) {
            int footerViewsCount = getListView().getFooterViewsCount();
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount - footerViewsCount != 0) {
                addLoadingMoreView();
                loadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Each openFragment overload does nothing unless the host is MainActivity.
     */
    protected void openFragment(Fragment fragment, Bundle args) {
        if (MainActivity.class.isInstance(getActivity())) {
            ((MainActivity) getActivity()).openFragment(fragment, args);
        }
    }

    protected void openFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        if (MainActivity.class.isInstance(getActivity())) {
            ((MainActivity) getActivity()).openFragment(fragmentClass, args);
        }
    }

    protected void openFragment(Fragment fragment) {
        if (MainActivity.class.isInstance(getActivity())) {
            ((MainActivity) getActivity()).openFragment(fragment);
        }
    }

    /**
     * Restores the paging flag, empties the collection and detaches the adapter, which also shows
     * progress through setListAdapter; the next onPostDataAccess attaches the adapter again
     * because none is set.
     */
    protected void refresh() {
       _hasMore = isPaging();
        IGenericListItemCollection listItemCollection = getListItemCollection();
        if(listItemCollection!=null) {
            listItemCollection.clear();
            setListAdapter(null);
        }
    }

    protected void reloadLastFragment() {
    }

    /**
     * Paging lists restart through refresh; other lists are cleared, get the adapter back, and are
     * fetched right away.
     */
    protected void resetLoaded() {
        if (isPaging()) {
            refresh();
        } else {
            getListItemCollection().clear();
            setListAdapter(getCustomizedListAdapter());
            getData();
        }
    }

    /**
     * Turning paging off also hides any visible footer.
     */
    protected void setHasMore(boolean value) {
        _hasMore = value;
        if (!value)
            hideLoadingMoreView();
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        // The footer has to be in place before the adapter is set; ListView on older platform
        // versions only accepts footers added before setAdapter. It is then hidden until loadMore
        // shows it.
        addLoadingMoreView();
        hideLoadingMoreView();
        if (adapter == null)
            setListShown(false);
        super.setListAdapter(adapter);
    }

    @Override
    public void setListShown(boolean shown){
        // Update customized layout Indicator
        if(isCustomizedLayout && mIndicator!=null) {
            if(shown && mNetworkProcessCounter.isIdle()) {
                mIndicator.setVisibility(View.GONE);
            } else if(!shown){
                mIndicator.setVisibility(View.VISIBLE);
            }
        }
        // Make sure old layout's indicator and customized layout's indicator works fine
        if((!isCustomizedLayout) && getView()!=null && (!shown || mNetworkProcessCounter.isIdle())) {
            super.setListShown(shown);
        }
    }

    /**
     * Stays hidden while any request is counted, so an empty list is not reported during loading.
     */
    protected void showEmptyView() {
        if (this.emptyView != null && mNetworkProcessCounter.isIdle()) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

}
