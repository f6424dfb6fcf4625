/*
 * Shows one alert with paging. The first page is loaded by messageId, and further pages are
 * fetched until the page count held in the alert's "AlertLines" field runs out.
 */
package b1.mobile.android.fragment.message;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.mbo.message.Alert;

public class AlertDetailFragment extends MessageBaseDetailFragment {
	
	@Override
	protected void getData() {
		super.getData();
		// With no messageId, nothing is requested and messageBase keeps its previous value.
		if (messageId != null) {
			messageBase = new Alert(this.messageId);
			messageBase.get(this.getDataAccessListener());
		}
	}

	@Override
	protected int getTitleResId() {
		return R.string.ALERT_ALERT_INFO;
	}	

	@Override
	protected boolean isPaging() {
		return true;
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// Pages are zero-based. When AlertLines is 3, pages 1 and 2 are loaded; on page 2 the test
		// 2 < 2 fails and paging stops.
		int ttlPages = Integer.parseInt(messageBase.get("AlertLines").toString());
		if (messageBase.page < ttlPages - 1) {
			messageBase.page++;
			messageBase.get(getDataAccessListener());
		} else {
			setHasMore(false);
		}
	}

	@Override
	protected void onLoadMoreFailed() {
		// This undoes the increment from loadMore, so a retry asks for the same page again.
		messageBase.page--;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
}
