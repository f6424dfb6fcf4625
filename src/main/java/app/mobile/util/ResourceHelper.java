package app.mobile.util;

import android.content.res.Resources;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import b1.mobile.android.Application;
import b1.mobile.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ResourceHelper
{
    /**
     * Maps the default text of each string to its resource name. It stays null until the first
     * lookup fills it.
     */
    static Map stringMap;
    private static Resources resources = null;

    /**
     * Parses the res/raw/string.xml, and loads a map with keys equal to the default strings
     * and values equal to the names of the string resources.
     */
    private static void loadStrings()
    {
        // The map is assigned before parsing, so a parse error leaves it partly filled and it is
        // never loaded again.
        stringMap = new HashMap();
        InputStream inputStream = getResources2().openRawResource(R.raw.string);
        try
        {
            XmlPullParser xmlRp = Xml.newPullParser();
            xmlRp.setInput(inputStream, "UTF-8");
            int eventType = xmlRp.getEventType();
            while(eventType!=XmlPullParser.END_DOCUMENT)
            {
                // Texts are the keys, so two resources with the same text keep only the last name
                // read.
                if(eventType==XmlPullParser.START_TAG && xmlRp.getName().equals("string"))
                {
                    String name = xmlRp.getAttributeValue("", "name");
                    // Moves onto the element's text. The next() at the end of the loop then steps
                    // past it.
                    eventType = xmlRp.next();
                    if(eventType == XmlPullParser.TEXT)
                    {
                        stringMap.put(xmlRp.getText(), name);
                    }
                }
                eventType = xmlRp.next();
            }

        }
        catch (XmlPullParserException e)
        {
            Logger.error(e, e.getMessage());
        }
        catch (IOException e)
        {
            Logger.error(e, e.getMessage());
        }
        finally
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                Logger.error(e, e.getMessage());
            }
        }
    }

    private static String lookupString(String english)
    {
        String retStr =(String)getStringMap().get(english);
        if(retStr == null)
        {
            // An empty result means no mapping; translate then returns the input unchanged.
            retStr = "";
        }
        return retStr;
    }

    /**
     * Returns the translation for a given string.
     * @param english The string to translate.
     * @return The translation if it exists, otherwise it returns the string itself.
     */
    public static String translate(String english)
    {
        String retStr = lookupString(english);
        if(!retStr.isEmpty())
        {
            // A mapped name with no string resource in the package gives id 0, so the result is ""
            // rather than the input.
            retStr = getStringByName(retStr);
        }
        else
        {
            retStr = english;
        }

        return retStr;
    }

    /**
     * Reads the value of a public static int field, found via {@link Class#getField(String)}.
     * @param clazz class to use
     * @param fieldName name of field to retrieve
     * @return value of the field or 0 in case of exception
     */
    private static int getStaticIntField(Class clazz, String fieldName){
        // Returns 0 when the field is missing, not static, or not an int. 0 is never a valid
        // resource id.
        int resId = 0;
        try{
            Field field = clazz.getField(fieldName);
            resId = field.getInt(null);
        }catch(Exception ex) {
            Logger.error(ex, ex.getMessage());
        }
        return resId;
    }

    public static int getArrayId(String name)
    {
        return getStaticIntField(R.array.class, name);
    }

    public static Resources getResources()
    {
        return getResources2();
    }

    public static Resources getResources2()
    {
        if(resources==null)
        {
            // Fetched once from the application and reused on every later call.
            resources = Application.getInstance().getResources();
        }
        return resources;
    }

    /**
     * Uses Application's context to retrieve the String related to a specific resource id
     * @param id id of the resource to retrieve
     * @return {@link String} related to the id
     */
    public static String getString(int id)
    {
        return getString2(id);
    }

    public static String getString2(int id)
    {
        // Id 0, as returned by getIdentifier on a miss, gives "" instead of throwing
        // Resources.NotFoundException.
        return id!=0?Application.getInstance().getString(id):"";
    }

    /**
     * Uses Application's {@link Resources} to retrieve the String resource related to a specific name
     * @param name name to get resource
     * @return {@link String} related to the resource
     */
    public static String getStringByName(String name)
    {
        Resources resources = getResources2();
        return getString2(resources.getIdentifier(name, "string", Application.getInstance().getPackageName()));
    }

    /**
     * Uses Application's context to retrieve the String arrays related to a specific resource id
     * @param id id of the resource to retrieve
     * @return String Arrays resource
     */
    public static String[] getStringArray2(int id)
    {
        return getResources2().getStringArray(id);
    }

    /**
     * Uses Application's context to retrieve the int arrays related to a specific resource id
     * @param id id of the resource to retrieve
     * @return int Arrays resource
     */
    public static int[] getIntArray2(int id)
    {
        return getResources2().getIntArray(id);
    }

    /**
     * Used to inflate a view based on an index resource.
     * @param viewId The view's identifier
     * @return The view inflated from the specified viewID.
     */
    public static View inflateView(int viewId)
    {
        LayoutInflater layoutInflater = SystemServices.getLayoutInflater();
        // With no parent, the root layout params from the XML are not applied.
        return layoutInflater.inflate(viewId, null);
    }

    /**
     * Loads internal map containing the default strings belonging to current language.
     * @return The map containing said default strings.
     */
    private static Map getStringMap()
    {
        if(stringMap == null)
        {
            loadStrings();
        }
        return stringMap;
    }
}
