/*
 * Starts a download of the help guide PDF through the system DownloadManager as soon as an
 * instance is constructed. The download is titled HELP_DOC_NAME, and its notification shows while
 * it runs and after it completes. The constructor returns once the request is queued.
 */
package b1.mobile.android.fragment.module;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import b1.mobile.android.Application;

public class HelpDocTask {

    final static String HELP_DOC_PATH = "https://docs.example/guide/mobile_app_guide.pdf";
    final static String HELP_DOC_NAME = "B1_MobileApp_Guide.pdf";

    public HelpDocTask()
    {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(HELP_DOC_PATH));
        request.setTitle(HELP_DOC_NAME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager)Application.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
