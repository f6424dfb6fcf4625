package b1.mobile.util;


import app.mobile.util.Logger;
import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import b1.mobile.view.DemoPervasiveWebView;
import b1.mobile.view.PervasiveWebView;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

public class PervasiveController implements IDataAccessListener {
    public static final String BP_FORM = "134";
    public static final String ITEM_FORM = "150";

    private String type;
    private String fieldValue;
    private PervasiveDashboards pervasiveDashboards;
    private Context context;
    private ViewFlipper viewFlipper = null;
    private IDataAccessListener listener;
    private ArrayList<PervasiveWebView> pervasiveWebViews = new ArrayList<>();
    private GestureDetector gestureDetector;
    /**
     * Web views still loading. It is set to the list size once loading starts, and each finished
     * or failed view decrements it.
     */
    int webViewUnloaded = 0;
    private boolean isOnDemo;
    /**
     * Minimum horizontal travel, in pixels, between a fling's start and end for it to count as a
     * swipe.
     */
    private static final int FLING_DISTANCE = 120;

    private static final int MSG_INIT_DISPLAY = 0x000001;
    private static final int MSG_REFRESH_SIDEBAR = 0x000002;

    public PervasiveController(IDataAccessListener listener){
        this.context = Application.getInstance().getApplicationContext();
        isOnDemo = SettingsManager.getInstance().isDemo();
        this.listener =  listener;
        gestureDetector = new GestureDetector(context, new MyGestureDetectorListener());
    }

    public void setViewFlipper(ViewFlipper viewFlipper){
        // Views are removed from the old flipper first, because a view can have only one parent
        // before addView puts it in the new one.
        if ( this.viewFlipper!= null){
            this.viewFlipper.removeAllViews();
        }
        this.viewFlipper = viewFlipper;
        fillViewFlipper();
        currentIndex = 0;
    }

    public void clear(){
        pervasiveWebViews.clear();
        // Empties the view list, so isLoaded reports false until dashboards load again.
        if (viewFlipper!= null){
            viewFlipper.removeAllViews();
        }
    }

    public void setType(String type){
        this.type = type;
    }

    public void setFieldValue(String fieldValue){
        this.fieldValue = fieldValue;
    }

    public void getPervasiveDashboard() {
        if (!isOnDemo) {
            //hana ping
            Connect.getInstance().hana.ping(this);
        }
        else{
            // In demo mode the dashboards object has no URL, and success is delivered
            // synchronously with no network call.
            pervasiveDashboards = new PervasiveDashboards(null);
            onDataAccessSuccess(pervasiveDashboards);
        }

    }

    public void setVisibility(int visibility){
        viewFlipper.setVisibility(visibility);
        // The sidebar refresh runs 300 ms later on the handler rather than at once.
        sentRefreshSidebar();
    }

    public boolean isLoaded(){
        return pervasiveWebViews.size() > 0;
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject BO) {
        // Both requests report to this listener, so reference identity tells the ping reply apart
        // from the dashboard list.
        if (BO == AnalyticPingDAO.getPingUrl()) {

            //get dashboard id
            String url = Connect.getInstance().hana.isSupportXSE ? "sap/sbo/pervasive/IMCC/srv/pa/dashboard/InitDashboard?formId=%s": "IMCC/srv/pa/InitDashboard?formId=%s";
            pervasiveDashboards = new PervasiveDashboards(String.format(url, type));

            // The fetch reports back here with pervasiveDashboards itself, which enters the second
            // branch.
            pervasiveDashboards.get(this);
        }
        else if (BO == pervasiveDashboards) {

            //load the web view
            if ( !isOnDemo){
                Iterator it = pervasiveDashboards.dashboards.iterator();
                while (it.hasNext())
                {
                    PervasiveWebView pervasiveWebView = new PervasiveWebView(context);
                    PervasiveDashboards.PervasiveDashboard dashboard = (PervasiveDashboards.PervasiveDashboard) it.next();
                    // Each view gets its dashboard id together with the shared type and
                    // fieldValue.
                    pervasiveWebView.setJSString(dashboard.id, type, fieldValue);
                    pervasiveWebViews.add(pervasiveWebView);
                }
            }
            else{
                pervasiveWebViews.addAll( DemoPervasiveWebView.createDemoPervasiveWebViews(context, type));
            }

            //set the web view.
            Iterator it = pervasiveWebViews.iterator();
            while (it.hasNext())
            {
                PervasiveWebView pervasiveWebView = (PervasiveWebView)it.next();
                pervasiveWebView.setWebViewClient(webViewClient);
                pervasiveWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        // Touches go to the gesture detector, and its result tells the view
                        // whether the event was consumed.
                        return gestureDetector.onTouchEvent(motionEvent);
                    }
                });
                pervasiveWebView.loadWebView();
            }
            // Views are shown at once. Failed ones are dropped later, when MSG_INIT_DISPLAY
            // rebuilds the flipper.
            fillViewFlipper();
            webViewUnloaded = pervasiveWebViews.size();

            if(listener != null){
                // The outer listener hears only of the dashboard-list success, not of the ping.
                listener.onDataAccessSuccess(BO);
            }
        }
    }

    @Override
    public void onDataAccessFailed(IBusinessObject BO, Throwable e) {
        if(listener != null){
            // A SOAPCallException with status -1 is swallowed, so the outer listener gets no
            // failure callback for it.
            if (e instanceof SOAPCallException && ((SOAPCallException) e).getStatusCode() == -1) {
                return;
            }
            listener.onDataAccessFailed(BO, e);
        }
    }

    @Override
    public void onPreDataAccess() {
        if(listener != null) {
            listener.onPreDataAccess();
        }
    }

    @Override
    public void onPostDataAccess() {
        if(listener != null) {
            listener.onPostDataAccess();
        }
    }

    private void webViewLoaded(){
        webViewUnloaded = webViewUnloaded - 1;
        // When the last view reports, the display is rebuilt 500 ms later. With 3 views, the third
        // report brings the count from 1 to 0.
        if (webViewUnloaded == 0){
            handler.sendEmptyMessageDelayed(MSG_INIT_DISPLAY, 500);
        }
    }

    private void sentRefreshSidebar(){
        handler.sendEmptyMessageDelayed(MSG_REFRESH_SIDEBAR, 300);
    }

    private void refreshSidebar(){
        // Acts only when the flipper is visible and has children, since getCurrentView would
        // otherwise give nothing to refresh.
        if(viewFlipper.getVisibility() == View.VISIBLE && viewFlipper.getChildCount()>0){
            PervasiveWebView pervasiveWebView = (PervasiveWebView)viewFlipper.getCurrentView();
            pervasiveWebView.refreshSidebar();
        }
    }

    private void fillViewFlipper(){
        // Clearing first keeps repeated calls from adding a view twice.
        viewFlipper.removeAllViews();
        Iterator it = pervasiveWebViews.iterator();
        while (it.hasNext())
        {
            PervasiveWebView pervasiveWebView = (PervasiveWebView)it.next();
            viewFlipper.addView(pervasiveWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            try {
                URI uri = new URI(s);
                // Only b1mb URLs with host Pervasive, compared case-insensitively, are handled,
                // and the query names the stage. A URL with no scheme or host throws inside the
                // try, is logged, and is treated as not handled.
                if (uri.getScheme().compareToIgnoreCase("b1mb") == 0 && uri.getHost().compareToIgnoreCase("Pervasive") == 0) {
                    String query = uri.getQuery();

                    PervasiveWebView pervasiveWebView = (PervasiveWebView)webView;
                    if ( query.compareToIgnoreCase("resourcesloaded=Yes") ==0){
                        pervasiveWebView.retrieveSidebarData();
                    } else if ( query.compareToIgnoreCase("dataloaded=No") ==0){
                        // A dashboard without data leaves the list but still counts as finished,
                        // so the countdown can reach zero.
                        pervasiveWebViews.remove(webView);
                        webViewLoaded();
                    }
                    else if ( query.compareToIgnoreCase("dataloaded=Yes") ==0){
                        //json loaded successfully.
                        pervasiveWebView.setBackground();
                        pervasiveWebView.setReady();
                        webViewLoaded();
                    }

                    // Returning true keeps the WebView from navigating to the b1mb callback URL.
                    return true;
                }
            }catch (Exception e) {
                Logger.error(e, e.getMessage());
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is aborted, and a page with the localized security message replaces it.
            handler.cancel();
            String errHtml = "<html><body>" + ResUtil.getStringRes(R.string.SECURITY_ERROR_CONTENT) + "</body></html>";
            view.loadDataWithBaseURL(null, errHtml, "text/html", "utf-8", null);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Demo pages send no b1mb callbacks, so finishing the page counts as loaded.
            if ( isOnDemo){
                PervasiveWebView pervasiveWebView = (PervasiveWebView)webView;
                pervasiveWebView.setBackground();
                webViewLoaded();
            }
        }

    };

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INIT_DISPLAY) {
                // The count and index are reset to the surviving views, which matches the flipper
                // rebuilt from the same list.
                CountOfDashboard = pervasiveWebViews.size();
                currentIndex = 0;
                fillViewFlipper();

                refreshSidebar();
            } else if (msg.what == MSG_REFRESH_SIDEBAR) {
                refreshSidebar();
            }
        }
    };

    // Swipe gestures flip between dashboards
    private class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A rightward swipe of more than 120 px goes back and a leftward one goes forward.
            // With 3 dashboards at index 2, a left swipe does nothing.
            if (e2.getX() - e1.getX() > FLING_DISTANCE) {
                if (currentIndex > 0){
                    currentIndex --;
                    viewFlipper.showPrevious();
                    sentRefreshSidebar();
                }
                return true;
            } else if (e2.getX() - e1.getX() < - FLING_DISTANCE) {
                if (currentIndex < CountOfDashboard-1){
                    currentIndex ++;
                    viewFlipper.showNext();
                    sentRefreshSidebar();
                }
                return true;
            }
            // Every fling is reported as consumed, including short ones.
            return true;
        }
    }

    /**
     * This stays 0 until MSG_INIT_DISPLAY runs, so before that the check currentIndex < -1 blocks
     * forward swipes.
     */
    private int CountOfDashboard = 0;
    private int currentIndex = 0;
}
