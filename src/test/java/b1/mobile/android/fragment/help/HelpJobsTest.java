/*
 * Checks the online help screen and the guide download: the fragment is opened directly on the
 * main activity and its WebView must have loaded an https URL containing /viewer/. Constructing a
 * HelpDocTask must then enqueue a request in the system DownloadManager, which the shadow records.
 */
package b1.mobile.android.fragment.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import android.app.DownloadManager;
import android.content.Context;
import android.webkit.WebView;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.module.HelpDocTask;

public class HelpJobsTest extends ErpTestCase {

    @Test
    public void onlineHelpShowsTheHelpPageAndTheGuideIsHandedToTheDownloads() {
        MainActivity main = signIn();
        main.openFragment(new OnLineHelpFragment());
        OnLineHelpFragment help = (OnLineHelpFragment) shown(main);
        assertEquals("Online Help", help.getTitle());
        WebView page = help.getView().findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://") && url.contains("/viewer/"));

        // Only the constructor is called; it alone is expected to enqueue the download, read back
        // as the shadow's first request.
        new HelpDocTask();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest guide = shadowOf(shadowOf(downloads).getRequest(0));
        assertTrue(guide.getUri().toString(), guide.getUri().getPath().endsWith(".pdf"));
        assertTrue(String.valueOf(guide.getTitle()), guide.getTitle().toString().endsWith("Guide.pdf"));
        // The download must keep its notification shown after it completes.
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, guide.getNotificationVisibility());
    }
}
