/*
 * Maps locale codes to display names read from the raw lang XML resource, loading the map once on
 * first use. getCurrentLanguageName looks up the default locale as language-country and falls back
 * to the bare language code.
 */
package app.mobile.util;

import android.util.Xml;

import b1.mobile.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class LanguageLookup {

	/**
	 * Cache built by getLanguageMap; it stays non-null even if loading fails, so a failed load is
	 * not retried.
	 */
	static Map languageNames;
	
	public static String getCurrentLanguageName() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
	    // Example: locale en_US gives key en-US; if that key is absent, "en" is returned.
	    String key = String.format("%s-%s", language, locale.getCountry());
	    if (getLanguageMap().containsKey(key))
	    	language = (String) getLanguageMap().get(key);
	    return language;
	}

	public static Map getLanguageMap() {
		// The map is assigned before loading, so entries read before an error are kept and the
		// error is only logged.
		if (languageNames == null) {
			languageNames = new HashMap();
			try {
				loadLanguages();
			} catch (XmlPullParserException e) {
				Logger.error(e.getMessage());
			} catch (IOException e) {
				Logger.error(e.getMessage());
			}
		}
		return languageNames;
	}
	
	private static void loadLanguages() throws IOException, XmlPullParserException {
		InputStream istream = ResourceHelper.getResources().openRawResource(R.raw.lang);
		try {
		XmlPullParser parser = Xml.newPullParser();
	    parser.setInput(istream, "UTF-8");
	    
	    int eventType = parser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	    	if (eventType == XmlPullParser.START_TAG) {
	    		// Each <language> element with an iso attribute adds one entry. The name is the
	    		// text right after the start tag, or "" if the next event is not text.
	    		if (parser.getName().equals("language")) {
	    			for (int index = 0; index < parser.getAttributeCount(); ++index) {
		    			if (parser.getAttributeName(index).equals("iso")) {
		    				String code = parser.getAttributeValue(index);
		    				String name = "";
		    				if (parser.next() == XmlPullParser.TEXT)
		    					name = parser.getText();
		    				languageNames.put(code, name);
		    			}
	    			}
	    		}
	    	}
    		// When the text was read above, this call moves past it.
    		eventType = parser.next();
	    }
		} finally {
			istream.close();
		}
	}
}
