package app.mobile.util;

import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.dao.AnalyticPingDAO;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.http.agent.SOAPCallException;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.pervasive.PervasiveDashboards;
import b1.mobile.mbo.user.Connect;
import b1.mobile.view.PervasiveWebView;

import java.net.URI;
import java.util.ArrayList;

public class DashboardController implements IDataAccessListener {
	private ViewFlipper flipper = null;
	
	private PervasiveDashboards dashboards;
	private IDataAccessListener listener;
	private ArrayList views = new ArrayList();
	private String sessionParam;
	private String formId;
	/**
	 * Set to the page count once loading starts and decremented by each page's dataloaded report.
	 */
	int pendingLoads = 0;
	private Context context;
	WebViewClient webClient = new WebViewClient() {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onReceivedSslError(WebView aView, SslErrorHandler handler, SslError error) {
			// The SSL load is cancelled rather than continued, and a local error page replaces the
			// content.
			handler.cancel();
			String summary = "<html><body>" + ResourceHelper.getString(R.string.SECURITY_ERROR_CONTENT) + "</body></html>";
			aView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {		
			try {
				URI uri = new URI(url);
				if (uri != null && uri.getScheme().compareToIgnoreCase("b1mb") == 0 &&
					uri.getHost().compareToIgnoreCase("Pervasive") == 0) {
					String query = uri.getQuery();
					PervasiveWebView pwv = (PervasiveWebView)view;
					if (query.compareToIgnoreCase("resourcesloaded=Yes") == 0) {
						pwv.retrieveSidebarData();
					} else if (query.compareToIgnoreCase("dataloaded=No") == 0) {
						// A page whose data failed is dropped from views, so the rebuild on
						// message 1 leaves it out, but it still counts as loaded.
						views.remove(view);
						onPageLoaded();
					} else if (query.compareToIgnoreCase("dataloaded=Yes") == 0) {
						pwv.setBackground();
						pwv.setReady();						
						onPageLoaded();
					}
					// Returning true keeps the WebView from trying to navigate to the b1mb URL.
					return true;
				}
			} 
			catch(Exception ex) {
				// A URL without a scheme, host or query, or one that fails to parse, lands here
				// and falls through to the normal load.
				Logger.error(ex, ex.getMessage());
			}
			return false;			
		}
	};
	
	public DashboardController(IDataAccessListener listener) {
	    this.context =  Application.getInstance().getApplicationContext();
		this.listener = listener;
		this.gestureDetector = new GestureDetector(context, new SwipeListener());
	}
 	
	/**
	 * Message 1 runs after every page has reported, and message 2 refreshes the visible page's
	 * sidebar.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// pending loads completed
				case 1:
					// The page count is taken after failed pages were removed, and paging restarts
					// at the first page.
					pageCount = views.size();
					currentPage = 0;
					addViewsToFlipper();
					refreshCurrentSidebar();
					break;
					
				// refresh the sidebar of the current dashboard
				case 2:
					refreshCurrentSidebar();
					break;
			}
		}		
	};
	
	private void addViewsToFlipper() {
		flipper.removeAllViews();
		for (PervasiveWebView pwv : (ArrayList<PervasiveWebView>)views) {
			flipper.addView(pwv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}		
	}
	
	private void refreshCurrentSidebar() {
		if (flipper.getVisibility() == View.VISIBLE) {
			if (flipper.getChildCount() > 0) {
				PervasiveWebView pwv = (PervasiveWebView)flipper.getCurrentView();
				pwv.refreshSidebar();
			}
		}
	}
	
	private void scheduleRefresh() {
		// refresh the sidebar after a short delay
		handler.sendEmptyMessageDelayed(2, 300);
	}	
	
	private void onPageLoaded() {	
		// Example: with three pages, the third report brings the count to 0 and posts the rebuild
		// after 500 ms.
		if (--pendingLoads == 0)			
			handler.sendEmptyMessageDelayed(1, 500);
	}	
	
	public void clearDashboards() {
		views.clear();
		if (flipper != null)
			flipper.removeAllViews();
	}
	
	@Override
	public void onDataAccessFailed(IBusinessObject object, Throwable throwable) {
		if (listener != null) {
			if (throwable instanceof SOAPCallException) {
				// Failures with status -1 stop here, so the outer listener never hears of them.
				if (((SOAPCallException)throwable).getStatusCode() == -1) {
					// failures with status code -1 are not reported
					return;
				}
			}
		
			listener.onDataAccessFailed(object, throwable);
		}
		
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject object) {
		// Compared by identity: only the exact ping object leads to the dashboard fetch.
		if (object == AnalyticPingDAO.getPingUrl()) {			
			// The service path depends on isSupportXSE, and formId fills the %s in the template.
			String urlTemplate = Connect.getInstance().hana.isSupportXSE ?
					"/sap/sbo/pervasive/IMCC/srv/pa/dashboard/InitDashboard?formId=%s" : 
					"/IMCC/srv/pa/InitDashboard?formId=%s";
					
			dashboards = new PervasiveDashboards(String.format(urlTemplate, formId));
			dashboards.get(this);
		} else if (object == dashboards) {
			// New views are appended to any already in the list; clearDashboards empties it first.
			for (PervasiveDashboards.PervasiveDashboard info : dashboards.dashboards) {
				PervasiveWebView pwv = new PervasiveWebView(context);
				pwv.setJSString(info.id, formId, sessionParam);
				views.add(pwv);
			}
			
			for (PervasiveWebView pwv : (ArrayList<PervasiveWebView>)views) {
				pwv.setWebViewClient(webClient);
				// Every page routes its touches through gestureDetector, so flings change pages.
				pwv.setOnTouchListener(new View.OnTouchListener() {
				
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return gestureDetector.onTouchEvent(event);
					}
				});
				pwv.loadWebView();
			}
			
			addViewsToFlipper();
			// Set from the final view count, after every page has started loading.
			pendingLoads = views.size();
			if (listener != null)
				listener.onDataAccessSuccess(object);
		}
	}
	
	@Override
	public void onPostDataAccess() {
		if (listener != null)
			listener.onPostDataAccess();
	}
	
	@Override
	public void onPreDataAccess() {
		if (listener != null)
			listener.onPreDataAccess();
	}
	
	public void ping() {
		Connect.getInstance().hana.ping(this);
	}
	
	public boolean hasDashboards() {
		return (views.size() > 0);
	}	

	public void setSessionParam(String aSessionParam) {
		sessionParam = aSessionParam;
	}
	
	public void setFormId(String aFormId) {
		formId = aFormId;
	}
	
	public void setFlipper(ViewFlipper aFlipper) {
		// If other dashboards are visible, then it clears them
		if (flipper != null)
			flipper.removeAllViews();
		flipper = aFlipper;
		addViewsToFlipper();
		// currentPage resets, but pageCount keeps its last value until message 1 recounts.
		currentPage = 0;
	}
	
	public void setVisibility(int visibility) {
		// The flipper must already be set, and the sidebar refresh is delayed to follow the
		// visibility change.
		flipper.setVisibility(visibility);
		scheduleRefresh();
	}	
	
	private GestureDetector gestureDetector;
	private int pageCount = 0;
	private int currentPage = 0;	
	private class SwipeListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A horizontal fling over 120 px to the right goes to the previous page and one to the
			// left goes to the next page, within 0 to pageCount - 1. Every fling is consumed.
			if (e2.getX() - e1.getX() > 120) {
				if (currentPage > 0) {
					--currentPage;
					flipper.showPrevious();
					scheduleRefresh();
				}
				return true;
			} else if (e2.getX() - e1.getX() < -120) {
				if (currentPage < pageCount - 1) {
					++currentPage;
					flipper.showNext();
					scheduleRefresh();
				}
				return true;
			}
			
			return true;
		}
		
	}
}
