/*
 * Helpers for application resources. They find resource ids by name through reflection on the
 * generated R classes and inflate layouts. They read dimensions, arrays and strings through a
 * lazily cached Resources. They also translate English text into the current locale, using a
 * reverse map from English text to string name that is built once from a raw XML resource. Failed
 * lookups give 0 or an empty string instead of throwing.
 */
package b1.mobile.util;


import app.mobile.util.Logger;
import android.content.res.Resources;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import b1.mobile.android.Application;
import b1.mobile.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Utility for accessing application resources, e.g., strings, layouts, drawables.
 */
public class ResUtil {

    private static Resources resources;

    public static final int LAYOUT_VIEW_CELL = 0;

    public static final int LAYOUT_VIEW_CELL_NAV = 1;

    public static final int LAYOUT_VIEW_CELL_CHECK = 2;

    public static final int LAYOUT_OPEN_DOC_VIEW_LEVEL = 3;

    public static final int LAYOUT_CLOSE_DOC_VIEW_LEVEL = 4;
    public static final int LAYOUT_GROUP_CELL_TOP = 5;
    public static final int LAYOUT_GROUP_CELL_DEFAULT = 6;
    public static final int LAYOUT_GROUP_CELL_BOTTOM = 7;

    public static int getIdResId(String name) {
        return getResIdByName(R.id.class, name);
    }

    public static int getLayoutResId(String name) {
        return getResIdByName(R.layout.class, name);
    }

    public static int getDrawableResId(String name) {
        return getResIdByName(R.drawable.class, name);
    }

    public static int getArrayResId(String name) {
        return getResIdByName(R.array.class, name);
    }

    private static int getResIdByName(Class<?> cls, String name) {
        int id = 0;
        try {
            // Reads the public static int field with that name. A missing name is logged and
            // returns 0, so getLayoutResId("missing") gives 0.
            id = cls.getField(name).getInt(null);
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        }
        return id;
    }

    public static View getLayoutRes(int id) {
        LayoutInflater inflater = SystemServiceUtil.getLayoutInflater();
        // With a null root, the layout's own layout parameters are not resolved against any
        // parent.
        View view = inflater.inflate(id, null);
        return view;
    }

    public static Resources getResources() {
        if (ResUtil.resources == null) {
            // Fetched once from the application and reused on every later call.
            ResUtil.resources = Application.getInstance().getResources();
        }
        return resources;
    }

    public static float getDimenRes(int id) {
        return getResources().getDimension(id);
    }

    public static int[] getIntArray(int id) {
        return getResources().getIntArray(id);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    public static String getStringRes(int id) {
        String strRes = "";
        // An id of 0 yields "", so getStringRes(String) on an unknown name, where getIdentifier
        // returns 0, also yields "".
        if (id != 0) {
            strRes = Application.getInstance().getString(id);
        }
        return strRes;
    }

    public static String getStringRes(String name) {
        return getStringRes(getResources().getIdentifier(name, "string", Application
                .getInstance().getPackageName()));
    }

    /**
     * Return the string resource of the specified English content.
     *
     * @param en The English content.
     * @return The String resource's content or this English content itself.
     */
    public static String getLocalizedStringFromEN(String en) {
        String key = findResNameFromEN(en);
        // Text found in the map is returned localized through its resource name, and any other
        // text comes back unchanged.
        return !key.isEmpty() ? getStringRes(key) : en;
    }

    /**
     * Return the String resources's name, i.e. the key which can be passed to {@link #getStringRes(String)}, of the specified content in English.
     *
     * @param en The content in English.
     * @return The String resources's name.
     */
    private static String findResNameFromEN(String en) {
        String name = ResUtil.getEN2KEYMAP().get(en);
        return name == null ? "" : name;
    }


    /**
     * Null until the first lookup, then built once and reused.
     */
    static Map<String, String> EN2KEYMAP;


    private static Map<String, String> getEN2KEYMAP() {
        if (EN2KEYMAP == null) {
            buildENTranslationMap();
        }
        return EN2KEYMAP;
    }


    private static void buildENTranslationMap() {
        EN2KEYMAP = new HashMap<String, String>();
        InputStream in = null;
        in = getResources().openRawResource(R.raw.string);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int type = parser.getEventType();
            String name = "";
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("string")) {
                        name = parser.getAttributeValue("", "name");
                        // Steps to the element's content. Only a text node directly after the
                        // start tag is recorded, so an empty element is skipped.
                        type = parser.next();
                        if (type == XmlPullParser.TEXT) {
                            // When two names share the same English text, the later one wins.
                            EN2KEYMAP.put(parser.getText(), name);
                        }
                    }
                }
                // Advances past the node just handled, and also past the text node that was just
                // recorded.
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            Logger.error(e, e.getMessage());
        } catch (IOException e) {
            Logger.error(e, e.getMessage());
        } finally {
            try {
                // The stream is closed in every case, including after a parse error.
                in.close();
            } catch (IOException e) {
                Logger.error(e, e.getMessage());
            }
        }
    }


}
