/*
 * Shows an add-on page in a WebView with JavaScript enabled. The URL comes from the "Addon Url"
 * argument in onCreate, and the WebView is built in onCreateView. The page is loaded in
 * onActivityCreated, which the fragment lifecycle calls after both.
 */
package b1.mobile.android.fragment.addon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;

public class AddonViewFragment extends Fragment {

    private String url = "";
    private WebView webView;

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading in the same view and returning true keeps link navigation inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.loadUrl(url);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, since the bundle is read here
        // without a null check.
        url = getArguments().getString("Addon Url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview , container, false);
        webView = (WebView) view.findViewById(R.id.webkit);
        webView.getSettings().setJavaScriptEnabled(true);
        return view;
    }
}
