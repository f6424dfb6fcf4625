package b1.mobile.android;

import android.app.Activity;
import android.webkit.CookieSyncManager;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's process-wide state: the instance itself, whether a user is signed in, and the
 * activities that a termination closes. The session cookie lives in the default CookieHandler,
 * which the sign-in clears and the HTTP stack reads.
 */
public class Application extends android.app.Application {

    private static Application instance;

    private boolean logon = false;

    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        // The sign-in copies the session cookie to the web views through CookieSyncManager.
        CookieSyncManager.createInstance(this);
    }

    public boolean isLogon() {
        return logon;
    }

    public void setLogon(boolean logon) {
        this.logon = logon;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * Signs out and finishes every activity that is still open.
     */
    @Override
    public void onTerminate() {
        logon = false;
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
