/*
 * JavaScript-enabled web view that hosts a sidebar page from the server described by Connect's
 * hana info and talks to it through javascript: URLs. setJSString prepares the arguments that
 * retrieveSidebarData passes to the page. refreshSidebar runs only after setReady and then sets
 * bRunJS, which blocks later calls.
 */
package b1.mobile.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import b1.mobile.mbo.user.Connect;
import b1.mobile.mbo.user.HANAInfo;

public class PervasiveWebView extends WebView
{
    protected boolean bRunJS = false;
    private boolean isReadyForRunJS = false;
    private String JSString;

    public PervasiveWebView(Context context)
    {
        super(context);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
    }

    public void loadWebView()
    {
        HANAInfo hanaInfo = Connect.getInstance().hana;
        WebSettings webSettings = this.getSettings();
        webSettings.setUserAgentString(System.getProperty("http.agent"));

        String url = "%s://%s:%s/IMCC/pa/MobileSidebar.html";
        // With isSupportXSE the same host serves the page under a longer path, and the same flag
        // picks the data format in setJSString.
        if (Connect.getInstance().hana.isSupportXSE)
        {
            url = "%s://%s:%s/sap/sbo/pervasive/IMCC/pa/MobileSidebar.html";
        }

        loadUrl(String.format(url, hanaInfo.protocol, hanaInfo.address, hanaInfo.port));
    }

    public void refreshSidebar()
    {
        if (!bRunJS && isReadyForRunJS)
        {
            loadUrl("javascript:window.refreshSidebar()");
            bRunJS = true;
        }
    }

    public void retrieveSidebarData()
    {
        loadUrl(String.format("javascript:window.retrieveSidebarData(%s)", JSString));
    }

    public void setBackground()
    {
        loadUrl("javascript:$('body').css({'background':'rgb(255, 255, 255)'})");
    }

    static String B1ASidebarDataFormat = "{\"5\":{\"fieldId\":\"5\", \"fieldObjectName\":\"\", \"fieldPropertyName\":\"\", \"fieldIsUDF\":\"N\", \"fieldValue\":\"%s\"}}";
    static String XSSidebarDataFormat = "[{\"fieldId\":\"5\", \"fieldObjectName\":\"\", \"fieldPropertyName\":\"\", \"fieldIsUDF\":\"N\", \"fieldValue\":\"%s\"}]";

    public void setJSString(String pageType, String pageContextId, String pageContextValue)
    {
        String dataFormat = Connect.getInstance().hana.isSupportXSE ? XSSidebarDataFormat : B1ASidebarDataFormat;
        this.JSString = String.format("%s, '%s', '%s'", pageType, escapeJsString(pageContextId),
                escapeJsString(String.format(dataFormat, escapeJsString(pageContextValue))));
    }

    private static String escapeJsString(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c < 0x20 || c == 0x7f || c == '\\' || c == '"' || c == '\'' || c == '%' || c == '<' || c == '>'
                    || c == '&' || c == '\u2028' || c == '\u2029')
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void setReady()
    {
        isReadyForRunJS = true;
    }
}
