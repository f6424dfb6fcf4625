/*
 * Shows enterprise search results for a keyword in a WebView, or a static sample image when the
 * server settings are in demo mode. Outside demo mode, onCreate builds the web view and progress
 * indicator, then fetches the HANA connection info and loads the search page once it arrives. The
 * WebViewClient catches page navigations. A timeout command opens the login screen. Any other
 * command is returned to the caller as the activity result, and the activity then finishes.
 */
package b1.mobile.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import b1.mobile.android.R;
import b1.mobile.dao.BaseDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.user.Connect;
import b1.mobile.mbo.user.HANAInfo;
import app.mobile.util.ServerSettings;
import app.mobile.util.SystemServices;
import app.mobile.util.LanguageLookup;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;

public class EnterpriseSearchActivity extends BaseActivity {
	public static final String KEYWORD = "keyword";
	/**
	 * The five placeholders are filled in order: protocol, address, port, URI-encoded keyword and
	 * current language name.
	 */
	static String searchUrlFormat = "%s://%s:%s/IMCC/index.jsp?keyword=%s&scope=All&login.language=%s";
	static String callUrlFormat = "sapb1://call?%s";
	View progressView = null;
	WebView webView = null;
	/**
	 * Stays about:blank until the HANA info has loaded and buildSearchUrl has run.
	 */
	String currentUrl = "about:blank";

	@Override
	protected View getIndicatorView() {
		// Null in demo mode, because the indicator is only inflated for the web view branch.
		return this.progressView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams fillLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(fillLP);
		if (ServerSettings.getInstance().isDemo()) {
			ImageView sampleView = new ImageView(this);
			sampleView.setLayoutParams(fillLP);
			sampleView.setImageResource(R.drawable.enterprise_search_sample);
			sampleView.setScaleType(ImageView.ScaleType.FIT_XY);
			rootLayout.addView(sampleView);
		} else {
			this.webView = new WebView(this);
			this.webView.setLayoutParams(fillLP);
			rootLayout.addView(webView);
			
			this.progressView = getLayoutInflater().inflate(R.layout.indicator, null);
			this.progressView.setLayoutParams(fillLP);
			rootLayout.addView(progressView);
			
			configureWebView();
			
			HANAInfo hanaInfo = Connect.getInstance().hana;
			hanaInfo.get(new BaseDataAccessListener() {
				
				@Override
				public void onPreDataAccess() {
					showIndicator();
				}
				
				@Override
				public void onDataAccessSuccess(IBusinessObject instance) {
					currentUrl = buildSearchUrl();
					webView.loadUrl(currentUrl);
				}
			});
		}
		setContentView(rootLayout);
	}
	
	private String buildSearchUrl() {
		HANAInfo hanaInfo = Connect.getInstance().hana;
		// Reads the connection fields again from the shared Connect singleton, which is populated
		// only after the hana.get call in onCreate succeeds.
		return String.format(searchUrlFormat, hanaInfo.protocol, hanaInfo.address, hanaInfo.port, Uri.encode(getIntent().getStringExtra(KEYWORD)), LanguageLookup.getCurrentLanguageName());
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Appends " B1Mobile/<versionName>" to the default user agent, so every request the page
		// makes carries the app version.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + String.format(" B1Mobile/%s", SystemServices.getPackageInfo().versionName));
		this.webView.setWebViewClient(webViewClient);
	}
	
	
	WebViewClient webViewClient = new WebViewClient() {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String query = uri.getQuery();
			if (query != null) {
				// This check must come before the generic "cmd" test below, or a timeout would be
				// returned as a call instead of opening the login screen.
				if (query.contains("cmd=timeout")) {
					showLogin();
					return true;
				}
				
				if (query.contains("cmd")) {
					// drop a leading '?' from the query
					if (query.startsWith("?")) {
						query = query.substring(1);
					}
					String callUrl = String.format(callUrlFormat, query);
					Intent result = new Intent("", Uri.parse(callUrl));
					setResult(Activity.RESULT_OK, result);
					finish();
					return true;
				}
			}
			return false;
		};
		
		@Override
		public void onPageFinished(WebView view, String url) {
			hideIndicator();
			//为动作超链接绑定点击实现，调用函数进行回调.
			view.loadUrl("javascript:" 
					+ "function redirect2b1(lk)" +
					"{" +
					"location.href=" +
					" 'call??cmd=' + fattr(lk, 'headertable' ) + '&key=' + fattr(lk, 'headervalue');" +
					"}");
		}
		

		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only logs the error; the indicator is not hidden here and no dialog is shown.
			Logger.error(errorCode + ": " + description);
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showIndicator();
		};
		
		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			// HTTP authentication requests are not answered, so they are cancelled
			handler.cancel();
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling makes the load fail instead of accepting the certificate, and closing the
			// dialog ends the activity.
			handler.cancel();
			showAlertDialog(ResourceHelper.getString2(R.string.SECURITY_ERROR), ResourceHelper.getString2(R.string.SECURITY_ERROR_CONTENT), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
	};
}
