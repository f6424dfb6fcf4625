/*
 * Lazily loads a map from path patterns to replacement text out of a raw XML resource, parsed once
 * on first request and then shared statically. getPathMapping creates the map before calling
 * readPathMappings, which fills it from each path element's pattern attribute and the text that
 * directly follows its start tag; parse or read errors are only logged.
 */
package b1.mobile.util;


import app.mobile.util.Logger;
import android.util.Xml;

import b1.mobile.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WebAssetManager {
    static Map<String, String> mPathMapping;
    
    public static Map<String, String> getPathMapping() {
        if (mPathMapping == null) {
            // The map is assigned before parsing, so a failed parse is not retried and later calls
            // return whatever entries were read, possibly none.
            mPathMapping = new HashMap<String, String>();
            try {
                readPathMappings();
            } catch (XmlPullParserException e) {
                Logger.error(e.getMessage());
            } catch (IOException e) {
                Logger.error(e.getMessage());
            }
        }
        return mPathMapping;
    }
    
    private static void readPathMappings() throws XmlPullParserException, IOException {
        InputStream pathMappingsIn = ResUtil.getResources().openRawResource(R.raw.webcontentpaths);
        try {
        XmlPullParser parser = Xml.newPullParser();
        
        parser.setInput(pathMappingsIn, "UTF-8");
        int eventType = parser.getEventType();
        
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("path")) {
                    for (int attrIndex = 0; attrIndex < parser.getAttributeCount(); attrIndex++) {
                        if (parser.getAttributeName(attrIndex).equals("pattern")) {
                            String pattern = parser.getAttributeValue(attrIndex);
                            // Stays empty when no text follows, so <path pattern="x"/> maps x to
                            // "".
                            String replace = "";
                            
                            // Advancing here consumes the text event, and the outer loop's next()
                            // then moves past it.
                            eventType = parser.next(); // Get the next event
                            if (eventType == XmlPullParser.TEXT) {
                                replace = parser.getText();
                            }
                            
                            // A repeated pattern overwrites the earlier value.
                            mPathMapping.put(pattern, replace);
                        }
                    }
                }
            }
            eventType = parser.next();
        }
        } finally {
            pathMappingsIn.close();
        }
    }
}
