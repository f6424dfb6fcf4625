/*
 * Probes which server services are reachable by pinging up to three gate paths in turn and
 * recording the results on the shared HANA connection settings. The first ping uses the B1A path;
 * if it fails, the tag moves to the legacy path and the same object pings again. After a
 * successful B1A or legacy ping, the XS-Engine path is tried when version support reports it. get
 * always pings the path for the current tag, whatever object is passed in.
 */
package b1.mobile.dao;

import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.url.AnalyticURLObject;
import b1.mobile.mbo.url.URLObject;
import b1.mobile.mbo.user.Connect;
import app.mobile.util.VersionSupport;
import app.mobile.util.Logger;

import com.android.volley.Response;

import org.json.JSONException;

public class AnalyticPingDAO extends AnalyticBasicDAO {
	
	public enum PingTag {
	    PING_B1A, PING_B1ALEGACY, PING_XSENGINE
	};

	static final String PATH = "/IMCC/mobile/gate?command=Ping";
	static final String PATH2 = "/IMCC/gate?command=Ping";
	static final String PATH3 = "/sap/mobile/gate?command=Ping";

	/**
	 * Static, so the tag and the ping URL are shared by all instances; the constructor replaces
	 * the URL object and resets the tag.
	 */
	static PingTag mTag = PingTag.PING_B1A;
	static URLObject mPingUrl;

	/**
	 * Each new instance restarts the probe from the B1A path with a fresh URL object.
	 */
	public AnalyticPingDAO() {
		mTag = PingTag.PING_B1A;
		mPingUrl = new AnalyticURLObject(PATH);
	}

	/**
	 * Returns the URL object created by the most recent constructor call.
	 */
	public static URLObject getPingUrl() {
		return mPingUrl;
	}

	@Override
	public void callFailed(Throwable exception) {
		// on failure fall back to the legacy ping path before giving up
		switch (mTag) {
		// The retry's get sends another pre-access callback, so this post-access call keeps pre
		// and post callbacks paired.
		case PING_B1A:
			mTag = PingTag.PING_B1ALEGACY;
			get(mPingUrl, mDataAccessListener);
			onPostExecute();
			break;
		// Both B1A paths have failed, so HANA and XS-Engine support are both marked off and the
		// failure goes on to the listener.
		case PING_B1ALEGACY:
			Connect.getInstance().hana.isSupported = false;
			Connect.getInstance().hana.isSupportXSE = false;
			super.callFailed(exception);
			break;
		// A failed XS-Engine ping still ends the probe as a success with a null response, because
		// an earlier ping already succeeded; only XS-Engine support is marked off.
		case PING_XSENGINE:
			Connect.getInstance().hana.isSupportXSE = false;
			super.callSuccess(null);
			break;
		}
	}
	
	/**
	 * The object argument is ignored: the shared ping URL is set to the path for the current tag
	 * and fetched instead.
	 */
	@Override
  public void get(final IBusinessObject businessObject,
          final IDataAccessListener dataAccesslistener) {
    switch (mTag) {
    case PING_B1A:
      mPingUrl.setUrl(PATH);
      break;
    case PING_B1ALEGACY:
      mPingUrl.setUrl(PATH2);
      break;
    case PING_XSENGINE:
      mPingUrl.setUrl(PATH3);
      break;
    }

    super.get(mPingUrl, dataAccesslistener);
  }

	@Override
	public Response.Listener getResponse() {
		return new Response.Listener<String>() {

            public void onResponse(String response) {
                if (mBusinessObject != null) {
                    try {
                        mBusinessObject.deserializeFromJSON(response);
                    } catch (JSONException e) {
                      Logger.error(e, "Error occurs during deserializing JSON to Java object");

                        callFailed(e);
                        return;
                    }
                }
                
                // Trace: a B1A success marks HANA support on; if XS-Engine is supported the tag
                // moves to PING_XSENGINE and a third ping is sent, whose reply marks XS-Engine
                // support on and reports success.
                switch (mTag) {
                case PING_B1A:
                case PING_B1ALEGACY:
                    Connect.getInstance().hana.isSupported = true;
                    if (VersionSupport.getInstance().isSupported("XS-Engine")) {
                        mTag = PingTag.PING_XSENGINE;
                        get(mPingUrl, mDataAccessListener);
                        onPostExecute();
                    } else
                        callSuccess(response);
                    break;
                case PING_XSENGINE:
                    Connect.getInstance().hana.isSupportXSE = true;
                    callSuccess(response);
                    break;

                }               

            }
        };
	}

	
}
