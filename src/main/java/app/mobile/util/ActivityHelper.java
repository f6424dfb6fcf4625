package app.mobile.util;

import android.app.Activity;

/**
 * Per-activity setup, called by BaseActivity.onCreate before the activity sets its content.
 * It must not touch the window's decor, since SplashActivity requests a window feature after it.
 */
public abstract class ActivityHelper
{
    public static void setup(Activity activity)
    {
    }
}
