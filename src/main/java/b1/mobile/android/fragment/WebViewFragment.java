/*
 * Hosts a WebView that loads targetUrl with JavaScript, DOM storage, zoom and a wide viewport
 * turned on. onCreateView applies the settings, installs the client returned by the overridable
 * getWebViewClient, and clears the cookie for targetUrl; onActivityCreated then clears the cache
 * and loads the page. Subclasses supply fragmentLayoutId, targetUrl and getTitleResId, and
 * getTitle is found by name through the @Title annotation. PageClient keeps the cookie from the
 * first finished load of the target URL and replaces the page with a local message on any SSL
 * error.
 */
package b1.mobile.android.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.annotation.Title;
import app.mobile.util.ResourceHelper;

@Title(dynamic = "getTitle")
public class WebViewFragment extends Fragment {
	/**
	 * The layout must contain a WebView with id webView, or the setup below fails.
	 */
	protected int fragmentLayoutId = R.layout.online_help_fragment;
	/**
	 * Empty by default; subclasses must set it before onCreateView, since both the cookie reset
	 * and the load use it.
	 */
	protected String targetUrl = "";
	protected WebView webView;
	protected View selfView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		selfView = inflater.inflate(fragmentLayoutId, container, false);
		
		webView = (WebView)selfView.findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        
        String userAgent = settings.getUserAgentString();
        settings.setUserAgentString(userAgent);
        
        settings.setDefaultTextEncodingName("utf-8");

		
		// redirect page loading to this webView
		webView.setWebViewClient(this.getWebViewClient());
		
		// the fragment takes part in the options menu
		setHasOptionsMenu(true);
		
		// clear the cookie of the target url before it is loaded
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(this.targetUrl, "");

		return selfView;
	}
	
	/**
	 * A value of -1 means no title: getTitle returns an empty string for any id of zero or less.
	 */
	protected int getTitleResId() {
		return -1;
	}
	
	/*
	 * Title getter looked up by name through @Title(dynamic = "getTitle").
	 */
	public String getTitle() {
		String title = "";
		int resId = getTitleResId();
		if(resId > 0) {
			title = ResourceHelper.getString2(resId);
		}
		
		return title;
	}
	
	// allow derived to substitute with their owns
	protected PageClient getWebViewClient() {
		return new PageClient();
	}
	
	protected void loadTargetUrl() {
		// clear the cache, including disk files, before loading
       webView.clearCache(true);
       webView.loadUrl(this.targetUrl);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		this.loadTargetUrl();
	}
	
	
    /**
     * Built once when the class is initialized, so the resource text is the one resolved at that
     * moment.
     */
    private static final String sslErrorMessage = "<html><body><font size=\"15px\">" + ResourceHelper.getString2(R.string.SECURITY_ERROR_CONTENT) +
                                                    "</font></body></html>";

	protected class PageClient extends WebViewClient {
		/**
		 * Set to false after the target URL first finishes loading, so the cookie is captured only
		 * once per client.
		 */
		private boolean firstLoad = true;

		private String cookie;
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// remember the cookie of the first load of the target url
			if (firstLoad && url.equalsIgnoreCase(targetUrl)) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookie = cookieManager.getCookie(url);
				
				firstLoad = false;
			} 

		}
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled rather than continued, and the page is replaced with the HTML
            // error message built above.
            handler.cancel();
            view.loadDataWithBaseURL("", sslErrorMessage, "text/html", "UTF-8", "");
        }
	};
}
