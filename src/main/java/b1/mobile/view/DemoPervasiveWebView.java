/*
 * Sidebar view that loads bundled HTML pages from the app assets instead of a server page. The
 * factory returns two views for object type "134", two for "150", and an empty list for any other
 * type. refreshSidebar calls the page's loadData once per view without waiting for setReady.
 */
package b1.mobile.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DemoPervasiveWebView extends PervasiveWebView
{
    private String webPage;

    private DemoPervasiveWebView(Context context, String webPage)
    {
        super(context);

        this.webPage = webPage;
    }

    public static List<PervasiveWebView> createDemoPervasiveWebViews(Context context, String objType)
    {
        List<PervasiveWebView> ret = new ArrayList<PervasiveWebView>();
        if (objType.equals("134"))
        {
            ret.add(new DemoPervasiveWebView(context, "BestSoldProduct1"));
            ret.add(new DemoPervasiveWebView(context, "BestSoldProduct2"));
        }
        else if (objType.equals("150"))
        {
            ret.add(new DemoPervasiveWebView(context, "BestSoldCustomer1"));
            ret.add(new DemoPervasiveWebView(context, "BestSoldCustomer2"));
        }

        return ret;
    }

    @Override
    public void loadWebView()
    {
        loadUrl(String.format("file:///android_asset/WebContent/%s.html", webPage));
    }

    @Override
    public void refreshSidebar()
    {
        if (!bRunJS)
        {
            loadUrl("javascript:loadData(dummy)");
            bRunJS = true;
        }
    }
}
