/*
 * Reads connection settings from PreferenceStore. Demo mode, which is on when pref_demo is unset,
 * replaces most of them with fixed values. The company database and the user name are cached in
 * the singleton after the first read, and the setters replace those cached values without touching
 * the stored preferences. SoapUrl combines protocol, address and port from the same instance into
 * the endpoint URL.
 */
package app.mobile.util;

import android.text.TextUtils;

import b1.mobile.android.Application;
import b1.mobile.android.R;

/**
 * A singleton giving the application access to the server settings stored in the preferences.<br>
 */
public class ServerSettings
{
     /**
      * Created when the class loads; the private constructor keeps this the only instance.
      */
     static ServerSettings instance = new ServerSettings();
     private String userName;
     private String companyDb = null;

     private ServerSettings()
     {
     }

     private boolean getPrefBoolean(String prefKey, boolean defValue)
     {
          return PreferenceStore.getInstance().getBooleanOrDefault(prefKey, defValue);
     }

     public static ServerSettings getInstance()
     {
          return instance;
     }

     private String getPref(String prefKey)
     {
          return getPrefWithDefault(prefKey, "");
     }

     private String getPrefWithDefault(String prefKey, String defValue)
     {
          return PreferenceStore.getInstance().getStringOrDefault(prefKey, defValue);
     }

     public String getCompanyDb()
     {
          // Demo mode returns an empty name without filling the cache. Otherwise the stored value,
          // or the first entry of demo_server_addr, is read once and trimmed on each return.
          if (isDemo())
          {
               return "";
          }
          else if (companyDb == null)
          {
               // cached after the first read
               companyDb = getPrefWithDefault("pref_companydb", ResourceHelper.getStringArray2(R.array.demo_server_addr)[0]);
          }

          return companyDb.trim();
     }

     public String getServerAddress()
     {
          // Spaces are stripped only from the user-entered address, not from the demo server
          // value.
          String strServer = isDemo() ? getPrefWithDefault("pref_demo_server", ResourceHelper.getStringArray2(R.array.demo_server_addr)[0]) : getPref("pref_server_address").replace(" ", "");
          return strServer;
     }

     public String getDeviceId()
     {
          return DeviceId.getInstallationId(Application.getInstance());
     }

     public String getPhoneNumber()
     {
          return getPref("pref_phone_num");
     }

     public String getServerPort()
     {
          String port = !isDemo() ? getPref("pref_server_port") : "8443";

          return port;
     }

     /**
      * Returns 8443 in demo mode or when the stored port is not a number, for example an empty
      * string, after logging the parse error.
      */
     public int getServerPortNumber()
     {
          if (!isDemo())
          {
               String port = getPref("pref_server_port");

               try
               {
                    return Integer.parseInt(port);
               }
               catch (NumberFormatException ex)
               {
                    Logger.error(ex.getMessage());
               }
          }

          return 8443;
     }

     public String getProtocol()
     {
          // Demo mode always gives https; otherwise SSL is on unless pref_enable_ssl is stored as
          // false.
          return (isDemo() ? true : isSslEnabled()) ? "https" : "http";
     }

     public String getUserName()
     {
          if (!isDemo())
          {
               // An empty cached name triggers a reread, so calling setUserName("") makes the next
               // call load the stored preference.
               if (TextUtils.isEmpty(userName))
               {
                    userName = PreferenceStore.getInstance().getString("pref_user_name");
               }

               return userName;
          }
          else
          {
               return "b1app";
          }
     }

     public boolean isDemo()
     {
          return getPrefBoolean("pref_demo", true);
     }

     public boolean isSslEnabled()
     {
          return getPrefBoolean("pref_enable_ssl", true);
     }

     public boolean isServerUnset()
     {
          // In demo mode the server counts as unset even though getServerAddress returns a value.
          return isDemo() ? true : (getServerAddress() == null || getServerAddress().isEmpty());
     }

     public void setCompanyDb(String companyDb)
     {
          this.companyDb = companyDb;
     }

     public void setUserName(String userName)
     {
          this.userName = userName;
     }

     public abstract static class SoapUrl
     {
          public static String buildSoapUrl()
          {
               ServerSettings settings = ServerSettings.getInstance();
               String path = "/B1iXcellerator/exec/soap/vP.001sap0003.in_WCSX/com.sap.b1i.vplatform.runtime/INB_WS_CALL_SYNC_XPT/INB_WS_CALL_SYNC_XPT.ipo/proc";
               // The format gives protocol, "://", address, ":", port and then the fixed path; in
               // demo mode the protocol is https and the port is "8443".
               String url = String.format("%s://%s:%s%s", settings.getProtocol(), settings.getServerAddress(),
                         settings.getServerPort(), path);

               return url;
          }
     }
}
