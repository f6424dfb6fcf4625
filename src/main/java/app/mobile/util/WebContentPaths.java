/*
 * Parses a raw XML resource once into a map from URL path patterns to asset folders, kept in a
 * static field and returned by later calls. Each path element contributes its pattern attribute as
 * key and its text as value.
 */
package app.mobile.util;

import android.util.Xml;

import b1.mobile.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the mapping of web content URL paths to asset paths from a raw resource.
 * 
 * 
 */
public abstract class WebContentPaths {

	static Map webContentPaths;

	/**
	 * Returns the web content path mapping, loading it on first use.
	 */
	public static Map getWebContentPaths() {
		if (webContentPaths == null) {
			// The map is assigned before parsing, so after a parse error the partly filled map is
			// kept and loading is not tried again.
			webContentPaths = new HashMap();
			try {
				loadWebContentPaths();
			} catch (XmlPullParserException e) {
				Logger.error(e.getMessage());
			} catch (IOException e) {
				Logger.error(e.getMessage());
			}
		}
		return webContentPaths;
	}

	private static void loadWebContentPaths() throws IOException, XmlPullParserException {
		InputStream is = ResourceHelper.getResources().openRawResource(R.raw.webcontentpaths);
		try {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("path")) {
					for (int i = 0; i < parser.getAttributeCount(); ++i) {
						if (parser.getAttributeName(i).equals("pattern")) {
							String pattern = parser.getAttributeValue(i);
							String path = "";
							// For a path element with pattern a/b and text web/c this step reaches
							// the text and maps a/b to web/c; without text the pattern maps to an
							// empty string.
							if (parser.next() == XmlPullParser.TEXT) {
								path = parser.getText();
							}
							webContentPaths.put(pattern, path);
						}
					}
				}
			}
			eventType = parser.next();
		}
		} finally {
			is.close();
		}
	}

}
