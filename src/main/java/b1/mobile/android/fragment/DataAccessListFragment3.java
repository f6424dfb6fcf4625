/*
 * List fragment that always supplies view_customized_listview, so the base class runs in
 * customized-layout mode. After the base creation and data callbacks it sets mIndicator from
 * mNetworkProcessCounter itself, and it turns setListShown into a no-op so the base class's show
 * and hide calls do not change it.
 */
package b1.mobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b1.mobile.android.R;
import app.mobile.util.Logger;

public abstract class DataAccessListFragment3 extends DataAccessListFragment2 {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.view_customized_listview, null);
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the indicator again if the base setup left requests counted as pending.
        if(!mNetworkProcessCounter.isIdle() && mIndicator!=null) {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onPostDataAccess() {
        super.onPostDataAccess();
        Logger.debug("%s #%s", getClass().getName(), "onPostDataAccess");
        if(mIndicator!=null) {
            if(mNetworkProcessCounter.isIdle()) {
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onPreDataAccess() {
        super.onPreDataAccess();
        Logger.debug("%s #%s", getClass().getName(), "onPreDataAccess");
        if(!mNetworkProcessCounter.isIdle() && mIndicator!=null)  {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Needs mIndicator, which onCreateView sets, so this is only usable once the view exists.
     */
    public void setIndicatorShown(boolean flag) {
        mIndicator.setVisibility(flag ? View.VISIBLE: View.GONE);
    }
    /**
     * No-op: the indicator is handled by this class itself.
     */
    @Override
    public void setListShown(boolean shown) {
    }
}
