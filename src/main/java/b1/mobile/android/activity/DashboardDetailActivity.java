/*
 * Shows one dashboard in a full-screen WebView with an indicator overlay. onCreate builds the
 * views in code, configures the WebView, derives the URL from the Dashboard extra and connection
 * settings, and loads it. The WebViewClient links the indicator to page loads and refuses HTTP
 * auth and SSL errors. It also serves dashboard asset paths from local assets and turns a
 * cmd=timeout link into the login dialog. An overriding listener wraps the base one and reloads
 * dashboardUrl after a successful Connect.
 */
package b1.mobile.android.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import b1.mobile.android.R;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.analytics.Dashboard;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.user.Connect;
import b1.mobile.mbo.user.HANAInfo;
import app.mobile.util.ServerSettings;
import app.mobile.util.AssetUrlHandler;
import app.mobile.util.LanguageLookup;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DashboardDetailActivity extends BaseActivity {
	public static final String ARGUMENT_DASHBOARD = "dashboard";

	View indicatorView = null;

	WebView webView = null;

	/**
	 * Held so the listener can reload the same page after login; buildDashboardUrl's local of the
	 * same name shadows it.
	 */
	String dashboardUrl = "about:blank";
	
	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {
			hideIndicator();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showIndicator();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Logger.error(errorCode + ": " + description);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			handler.cancel();
		}

		// The load is cancelled, and the alert's button closes the activity.
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
			showAlertDialog(ResourceHelper.getString(R.string.SECURITY_ERROR), ResourceHelper.getString(R.string.SECURITY_ERROR_CONTENT), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		}

		// Only paths with the dashboards asset prefix are opened through AssetUrlHandler. A
		// malformed URL, another path or a null stream falls back to normal loading. Otherwise the
		// stream is returned with the handler's MIME type and UTF-8 encoding.
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			URL urlObject = null;
			try {
				urlObject = new URL(url);
			} catch (MalformedURLException e) {
				Logger.error(e, e.getMessage());
			}
			InputStream inputStream = null;
			if (urlObject != null) {
				String path = urlObject.getPath();
				if (path.startsWith("/SAP_B1_Mobile_Dashboards")) {
					AssetUrlHandler AssetUrlHandler = new AssetUrlHandler();
					inputStream = AssetUrlHandler.openAssetStream(urlObject);
				}
			}
			if (inputStream == null) {
				return super.shouldInterceptRequest(view, url);
			}
			return new WebResourceResponse(
					AssetUrlHandler.getMimeType(urlObject),
					"UTF-8", inputStream);
		}

		// Returning true stops the WebView from loading the URL. A query containing cmd=timeout,
		// such as "cmd=timeout&x=1", opens the non-forced login dialog; other URLs load normally.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			URL urlObject = null;
			try {
				urlObject = new URL(url);
			} catch (MalformedURLException e) {
				Logger.error(e, e.getMessage());
			}

			boolean intercepted = false;
			if (urlObject != null) {
				String queryString = urlObject.getQuery();
				if (queryString != null && queryString.contains("cmd=timeout")) {
					showLogin();
					intercepted = true;
				}
			}
			return intercepted;
		}
	};

	String buildDashboardUrl(){
		Bundle bundle = getIntent().getExtras();
		String dashboardUrl = "about:blank";
		if (bundle != null) {
			Object dashboardArg = bundle.getSerializable(ARGUMENT_DASHBOARD);
			if (dashboardArg == null) {
				return dashboardUrl;
			}
			Dashboard dashboard = (Dashboard) dashboardArg;
			HANAInfo hana = Connect.getInstance().hana;
			if (dashboard.type.equals("P")) {
				dashboardUrl = String.format(Connect.getInstance().hana.isSupportXSE ? 
						"%s://%s:%s/sap/sbo/pervasive/IMCC/pa/ShowDashboard.html?dashboardID=%s"
						: "%s://%s:%s/IMCC/pa/ShowDashboard.html?dashboardID=%s", hana.protocol, hana.address, hana.port, dashboard.id);
			} else if (dashboard.type.equals("CashFlowForecast")) {
				ServerSettings settings = ServerSettings.getInstance();
				if (settings.isDemo()) {
					dashboardUrl = String
							.format("%s://%s:%s/SAP_B1_Mobile_CFF/cff/index.html?dummy=true",
									settings.getProtocol(), settings.getServerAddress(),
									settings.getServerPort(), LanguageLookup
											.getCurrentLanguageName());
				} else {
					dashboardUrl = String.format("%s://%s:%s/IMCC/cff/index.html?login.language=%s", hana.protocol, hana.address, hana.port, LanguageLookup.getCurrentLanguageName());
				}
			} else {
				if(dashboard.path.contains("SAP_B1H_Mobile_Dashboards")) {
					dashboardUrl = String
							.format("%s://%s:%s%s?id=%s&locale=%s",
									hana.protocol, hana.address,
									hana.port, dashboard.path, dashboard.id,
									LanguageLookup.getCurrentLanguageName());
				} else {
					ServerSettings settings = ServerSettings.getInstance();
					dashboardUrl = String
							.format("%s://%s:%s%s?id=%s&locale=%s&name=%s",
									settings.getProtocol(), settings.getServerAddress(),
									settings.getServerPort(), dashboard.path, dashboard.id,
									LanguageLookup.getCurrentLanguageName(),
									Uri.encode(dashboard.name));
				}
			}
		}
		return dashboardUrl;
	}
	
	@Override
	protected View getIndicatorView() {
		return indicatorView;
	}

	private void configureWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Replaces the WebView's default user agent with the platform's http.agent string.
		String userAgent = System.getProperty("http.agent");
		webSettings.setUserAgentString(userAgent);

		webView.setWebViewClient(webViewClient);
	}
	
	/**
	 * Makes login dialogs and other callers receive the wrapper instead of the base listener.
	 */
	@Override
	public IDataAccessListener getDataAccessListener() {
		return dataAccessListener2;
	}
	
	/**
	 * Each callback is forwarded through DashboardDetailActivity.super. A plain
	 * getDataAccessListener() would return this wrapper again and recurse.
	 */
	private final IDataAccessListener dataAccessListener2 = new IDataAccessListener() {

		@Override
		public void onDataAccessFailed(IBusinessObject obj, Throwable error) {
			DashboardDetailActivity.super.getDataAccessListener().onDataAccessFailed(obj, error);
		}

		@Override
		public void onDataAccessSuccess(IBusinessObject obj) {
			DashboardDetailActivity.super.getDataAccessListener().onDataAccessSuccess(obj);

			if (Connect.class.isInstance(obj)) {
				webView.loadUrl(dashboardUrl);
			}
		}

		@Override
		public void onPostDataAccess() {
			DashboardDetailActivity.super.getDataAccessListener().onPostDataAccess();
		}

		@Override
		public void onPreDataAccess() {
			DashboardDetailActivity.super.getDataAccessListener().onPreDataAccess();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The indicator is added after the WebView, so the RelativeLayout draws it on top.
		ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout rootView = new RelativeLayout(this);
		rootView.setLayoutParams(matchParent);

		webView = new WebView(this);
		webView.setLayoutParams(matchParent);
		rootView.addView(webView);

		LayoutInflater inflater = getLayoutInflater();
		indicatorView = inflater.inflate(R.layout.indicator, null);
		indicatorView.setLayoutParams(matchParent);
		rootView.addView(indicatorView);
		setContentView(rootView);

		// The client and settings are set before the first loadUrl, so they apply to it.
		configureWebView();
		dashboardUrl = buildDashboardUrl();
		webView.loadUrl(dashboardUrl);
	}
}
