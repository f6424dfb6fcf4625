/*
 * Posts a SOAP body and turns the reply into either a plain string result or a specific error. On
 * success, parseNetworkResponse scans the decoded XML for a KillSession element or the first
 * non-blank text, checks that text for JSON status flags, and fills the optional business object
 * from it. On failure, deliverError turns HTTP 500 responses into an error that carries the reason
 * text, which extractReason pulls from the fault body.
 */
package app.net;

import android.util.Xml;

import b1.mobile.http.InternalServerError;
import b1.mobile.http.client.SessionKickOffException;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionType;
import b1.mobile.permssion.PermissionDeniedException;
import app.mobile.util.ServerSettings;
import app.mobile.util.Logger;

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

public class SoapResponseRequest extends XmlBodyRequest {
    private final IBusinessObject businessObject;
    /**
     * True only when built with an explicit URL.
     */
    protected boolean customUrl = false;

    public SoapResponseRequest(String body, Response.Listener<String> listener, Response.ErrorListener errorListener, IBusinessObject business) {
	super(ServerSettings.SoapUrl.buildSoapUrl(), body, listener, errorListener);
	businessObject = business;
    }

    final static String DESCRIPTION_TAG = "Description: ";

    public SoapResponseRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener, IBusinessObject business) {
	super(url, body, listener, errorListener);
	businessObject = business;
	    customUrl = true;
    }

    /**
     * Returns the text right after the first reason start tag, or an empty string if there is
     * none; with a Description: marker only the trimmed text after it is kept, so "Code 5
     * Description: Bad item " gives "Bad item".
     */
    private String extractReason(byte[] data) {
	String descr = "";

	XmlPullParser parser = Xml.newPullParser();
	try {
	    parser.setInput(new ByteArrayInputStream(data), "utf-8");
	    int type = parser.getEventType();
	    while (type != XmlPullParser.END_DOCUMENT) {
		boolean breaking = false;
		switch (type) {
		case XmlPullParser.START_TAG:
		    if (parser.getName().equals("reason")) {
			// Moves to the event after the tag; if that event is not text, getText can return
			// null, which is turned into an empty string.
			parser.next();
			descr = parser.getText();
			if (descr == null) {
			    descr = "";
			}
			breaking = true;
			break;
		    }
		}
		if (breaking) {
		    break;
		} else {
		    type = parser.next();
		}
	    }
	} catch (XmlPullParserException e) {
	    // Parse errors are only logged, and whatever text was found so far is still returned.
	    Logger.error(e, e.getMessage());
	} catch (IOException e) {
	    Logger.error(e, e.getMessage());
	}

	int pos = descr.indexOf(DESCRIPTION_TAG);
	if (pos != -1) {
	    descr = descr.substring(pos + DESCRIPTION_TAG.length()).trim();
	}

	return descr;
    }

    @Override
    public void deliverError(VolleyError error) {
	NetworkResponse response = error.networkResponse;
	// Other statuses, and errors with no response at all, pass through unchanged.
	if (response != null && response.statusCode == 500) {
	    byte[] data = response.data;
	    String descr = extractReason(data);
	    error = new InternalServerError(descr);
	}
	super.deliverError(error);
    }


    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {      
	Response super_response = super.parseNetworkResponse(response);
	if (super_response.isSuccess()) {
	    String xml = (String) super_response.result;
	    XmlPullParser parser = Xml.newPullParser();
	    try {
		parser.setInput(new StringReader(xml));
		int type = parser.getEventType();
		String dataString = "";
		while (type != XmlPullParser.END_DOCUMENT) {
		    boolean breaking = false;
		    switch (type) {
		    case XmlPullParser.START_TAG:
			// A KillSession element anywhere before the first non-blank text ends parsing with a
			// session error.
			if (parser.getName().equals("KillSession")) {
			    return Response.error(new VolleyError(new SessionKickOffException()));
			}
			break;
		    case XmlPullParser.TEXT:
			// Whitespace between tags trims to empty and is skipped; the first non-blank text
			// becomes the result, so <Result> {...} </Result> yields "{...}".
			dataString = parser.getText().trim();
			if (!dataString.isEmpty()) {
			    breaking = true;
			    super_response = Response.success(dataString, super_response.cacheEntry);
			}
			break;
		    }
		    if (breaking) {
			break;
		    } else {
			type = parser.next();
		    }
		}
		// If no non-blank text is found, dataString stays empty, the result is the whole XML
		// string, and the business object is given an empty string.
		if (dataString.startsWith("{")) {
		    JSONObject jsonResponse = new JSONObject(dataString);
		    // Missing fields default to "0", so JSON without DIStatus or PermissionDenied passes;
		    // DIStatus "1" or PermissionDenied "-403" fails.
		    if (!"0".equals(jsonResponse.optString("DIStatus", "0")) || "-403".equals(jsonResponse.optString("PermissionDenied", "0"))) { // Has a problem
			return Response.error(new VolleyError(new PermissionDeniedException(EPermissionType.NotSpecified)));
		    }
		}
		if (businessObject != null) {
		    businessObject.deserializeFromJSON(dataString);
		}
	    } catch (XmlPullParserException e) {
		// This does not return at once, but super_response now holds the error and is returned at
		// the end.
		super_response = Response.error(new VolleyError(e));
	    } catch (IOException e) {
		return Response.error(new VolleyError(e));
	    } catch (JSONException e) {
	        return Response.error(new VolleyError(e));
            }
	}
	return super_response;
    }
}
