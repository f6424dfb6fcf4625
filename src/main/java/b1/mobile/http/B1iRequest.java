/*
 * SOAP request to the B1i service whose response is unwrapped and checked before delivery. The
 * parent first decodes the body, and the first non-blank XML text node is then taken as the
 * payload. A KillSession element seen before that text turns the response into a session error. A
 * JSON payload reporting a -403 permission status becomes a permission error. Any other payload is
 * deserialized into the attached business object, if there is one. HTTP 500 errors are replaced by
 * an InternalServerError carrying the reason text from the error body.
 */
package b1.mobile.http;

import android.util.Xml;

import b1.mobile.http.client.SessionKickOffException;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionType;
import b1.mobile.permssion.PermissionDeniedException;
import app.mobile.util.Logger;
import b1.mobile.util.SettingsManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class B1iRequest extends SoapRequest {
    public static final String KILL_SESSION = "KillSession";
    
    private final static String DI_CORRECT_STATUS = "0";
    private final static String DI_STATUS = "DIStatus";
    private final static String PERMISSION_403_ERROR = "-403";
    
    private final static String PERMISSION_DENIED = "PermissionDenied";
    /**
     * Object to fill from the payload; it may be null, in which case nothing is deserialized.
     */
    private final IBusinessObject mBusinessObject;
    
    /**
     * Set only by the constructor that takes an explicit URL.
     */
    protected boolean isDownloadRequest = false;
    
    public B1iRequest(String body, Response.Listener<String> listener,
            Response.ErrorListener errorListener, IBusinessObject bo) {
        super(SettingsManager.B1IConfig.getB1IURL(), body, listener, errorListener);
        mBusinessObject = bo;
    }
    
    public B1iRequest(String url, String body, Response.Listener<String> listener,
            Response.ErrorListener errorListener, IBusinessObject bo) {
        super(url, body, listener,errorListener);
        mBusinessObject = bo;
        isDownloadRequest = true;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The parent decodes the body, and a failed decode is passed on untouched.
        Response<String> networkResponse = super.parseNetworkResponse(response);
        if (!networkResponse.isSuccess()) {
            return networkResponse;
        }

        String data = networkResponse.result;

        XmlPullParser parser = Xml.newPullParser();
        String result = "";
        try {
            parser.setInput(new StringReader(data));
            int eventType = parser.getEventType();
            // The scan stops at the first non-blank text, so a KillSession tag after that point is
            // never seen.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals(KILL_SESSION)) {
                        return Response.error(new VolleyError(new SessionKickOffException()));
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    // Whitespace-only text between tags is skipped. The first non-blank text
                    // replaces the whole body as the delivered result. If no such text exists,
                    // result stays "" and the decoded body is delivered unchanged.
                    result = parser.getText().trim();

                    if (result.isEmpty()) {
                        result = "";
                    } else {
                        networkResponse = Response.success(result, networkResponse.cacheEntry);
                        break;
                    }
                }

                eventType = parser.next();
            }

            boolean isPermissionDenied = false;
            if (result.startsWith("{")) {
                JSONObject node = new JSONObject(result);
                // DIStatus defaults to "0" when absent, and PermissionDenied also defaults to "0".
                // For example, {"DIStatus":"1","PermissionDenied":"-403"} is denied.
                // {"DIStatus":"1"} is not denied, and neither is
                // {"DIStatus":"0","PermissionDenied":"-403"}.
                if (!DI_CORRECT_STATUS.equals(node.optString(DI_STATUS, DI_CORRECT_STATUS))) {
                    if (PERMISSION_403_ERROR.equals(node.optString(PERMISSION_DENIED, DI_CORRECT_STATUS))) {
                        isPermissionDenied = true;
                    }
                }
            }

            if (isPermissionDenied) {
                return Response.error(new VolleyError(
                        new PermissionDeniedException(EPermissionType.NotSpecified)));
            } else {
                // Also runs when result is "" or is not JSON at all.
                if (mBusinessObject != null) {
                    mBusinessObject.deserializeFromJSON(result);
                }
            }
        } catch (XmlPullParserException e) {
            return Response.error(new VolleyError(e));
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        } catch (JSONException e) {
            return Response.error(new VolleyError(e));
        }

        return networkResponse;
    }
    
    @Override
    public void deliverError(VolleyError error) {
        // Only status 500 is rewritten; every other failure reaches the parent unchanged.
        if (error.networkResponse != null) {
            if (error.networkResponse.statusCode == 500) {
                String reason = fetchInternalErrorReason(error.networkResponse.data);
                error = new InternalServerError(reason);
            }
        }
        super.deliverError(error);
    }

    /**
     * Reads the text right after the first reason start tag and keeps only what follows
     * "Description: ". For example, "Code 12 Description: Item locked " gives "Item locked". Text
     * without the prefix is returned as it is. On a parse error, whatever was read so far is
     * returned, which is usually "".
     */
    private String fetchInternalErrorReason(byte[] data) {
        String reason = "";
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new ByteArrayInputStream(data), "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("reason")) {
                        // For reason tag content
                        parser.next();
                        // If the next event is not text, such as a nested tag, getText returns
                        // null and reason becomes "".
                        reason = parser.getText() != null ? parser.getText() : "";
                        // Only interesting with the first occurrence, stop now
                        break;
                    }
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Logger.error(e, e.getMessage());
        } catch (IOException e) {
            Logger.error(e, e.getMessage());
        }

        String descriptionPrefix = "Description: ";
        int pos = reason.indexOf(descriptionPrefix);
        if (pos != -1) {
            reason = reason.substring(pos + descriptionPrefix.length()).trim();
        }

        return reason;
    }
}
