/*
 * Limits logins per day and expires stored login state. Attempts live in the preference
 * pref_login_times as "date&remaining". consumeLoginAttempt decrements the count for the current
 * date, and resetLoginAttempts restores it to five and records the login date. refreshSession
 * clears the saved user name once that date is five or more days old, re-encodes preferences when
 * the secret-key date is equally old, and migrates settings from older app versions. Demo mode
 * skips the attempt counting.
 */
package app.mobile.util;

import android.text.TextUtils;

import b1.mobile.android.Application;
import b1.mobile.mbo.settings.LoginSettings;

import java.io.File;
import java.util.Date;

public abstract class LoginSession
{
      private final static int MAX_ATTEMPTS = 5;
      
      public static boolean consumeLoginAttempt()
      {
           if (ServerSettings.getInstance().isDemo())
           {
                return true;
           }
           
           String loginTimes = PreferenceStore.getInstance().getString("pref_login_times");
           int numAttempts = MAX_ATTEMPTS;

           // An entry stored on an earlier day does not contain the current date, so the count
           // restarts at MAX_ATTEMPTS. Only a same-day entry is parsed, taking the number after
           // '&'.
           if (!TextUtils.isEmpty(loginTimes) && loginTimes.contains(DateUtils.getCurrentDate()))
           {
                String[] arrLiginTimesWithDate = loginTimes.split("&");
                numAttempts = Integer.parseInt(arrLiginTimesWithDate[1]);
           }

           if (numAttempts <= 0)
           {
                // wipe out current user name when no login attempts are left
                ServerSettings.getInstance().setUserName("");
                PreferenceStore.getInstance().setString("pref_user_name", "");
                return false;
           }
           else
           {
                // Example: on a new day the first call stores "date&4" and returns true. After
                // five calls the stored count is 0, so the sixth call takes the branch above and
                // returns false.
                numAttempts -= 1;
                PreferenceStore.getInstance().setString("pref_login_times", String.format("%s&%s", DateUtils.getCurrentDate(), numAttempts));
                return true;
           }
      }

      public static void resetLoginAttempts()
      {
           if (ServerSettings.getInstance().isDemo())
           {
                return;
           }

           PreferenceStore.getInstance().setString("pref_login_times", String.format("%s&%s", DateUtils.getCurrentDate(), MAX_ATTEMPTS));
           PreferenceStore.getInstance().setString("pref_last_login_date", DateUtils.getCurrentDate());
      }
      
      private static void migrateOldVersion()
      {
           // Auto transfer the old version setting env to the new Login Settings
           if (PreferenceStore.getInstance().getInt("AppVersion") < AppVersion.CONSTANT_VALUE)
           {
                LoginSettings.transFromOldVersion();

                // Runs only while the stored version is below the current one; the old
                // shared-preference files are deleted after their values are transferred.
                String oldPref = FileUtils.getSharedPrefsPath(Application.getInstance().getPackageName());
                String oldPrefDir = FileUtils.getSharedPrefsPath(Application.getInstance().getPackageName() + "_preferences");

                FileUtils.deleteRecursive(new File(oldPref), true);
                FileUtils.deleteRecursive(new File(oldPrefDir), true);
           }

           // put current version number in preference
           PreferenceStore.getInstance().setInteger("AppVersion", AppVersion.CONSTANT_VALUE);
      }
      
      /**
       * The user-name and secret-key checks each read their own stored dates, and both run before
       * the version number is rewritten.
       */
      public static void refreshSession()
      {
           clearStaleUser();
           clearStaleSecretKey();
           migrateOldVersion();
      }
      
      private static void clearStaleUser()
      {
           if (!isLoginDateFresh())
           {
                PreferenceStore.getInstance().setString("pref_user_name", "");
           }
      }
      
      private static void clearStaleSecretKey()
      {
           if (!isSecretKeyFresh())
           {
                PreferenceStore.getInstance().reencodeAll();
           }
      }
      
      private static boolean isLoginDateFresh()
      {
         String loginDate = PreferenceStore.getInstance().getString("pref_last_login_date");
         boolean shouldContinue = true;
           
         if (!TextUtils.isEmpty(loginDate) && !ServerSettings.getInstance().isDemo()) 
         {
              Long loginTime = DateUtils.parseDate(DateUtils.dateFormat, loginDate).getTime();
              Long currentTime = new Date().getTime();
              // Whole days come from truncating division: 4 days 23 hours counts as 4 and stays
              // fresh, while exactly 5 days is stale. Demo mode or a missing date counts as fresh.
              shouldContinue = ( (currentTime - loginTime) / 1000 / 60 / 60 / 24 )< 5;
         }
           
         return shouldContinue; 
      }
      
      private static boolean isSecretKeyFresh()
      {
         String secretKeyDate = PreferenceStore.getInstance().getString("secretKeyDate");
         boolean isFresh = true;
           
         // Unlike the login-date check, demo mode does not exempt this one; a missing date counts
         // as fresh.
         if (!TextUtils.isEmpty(secretKeyDate)) 
         {
              Long secretKeyTime = DateUtils.parseDate(DateUtils.dateFormat, secretKeyDate).getTime();
              Long currentTime = new Date().getTime();
              isFresh = ((currentTime - secretKeyTime) / 1000 / 60 / 60 / 24 ) < 5;
         }
         
         return isFresh;
      }
}
