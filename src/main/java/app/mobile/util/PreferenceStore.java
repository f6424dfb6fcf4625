/*
 * Keeps app settings in one private SharedPreferences file and stores every value as an encrypted
 * string. Getters read the stored text and decrypt it with a new AesCipher before parsing booleans
 * or ints. Setters turn booleans and ints into text and pass them to setString, which encrypts and
 * applies them. reencodeAll decrypts every entry, calls KeyStoreManager.createKey, then writes
 * each value back so it is encrypted again.
 */
package app.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.crypto.AesCipher;
import app.crypto.KeyStoreManager;
import b1.mobile.android.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Acceses and handles modifications of preferences.
 */
public class PreferenceStore
{
    /**
     * Created lazily by getInstance, which also binds preferences right after construction, so
     * every instance method relies on getting the object through getInstance.
     */
    private static PreferenceStore instance;
    private SharedPreferences preferences;

    private SharedPreferences.Editor getEditor()
    {
        return preferences.edit();
    }

    public static PreferenceStore getInstance()
    {
        if (instance == null)
        {
            instance = new PreferenceStore();
            // The file name is the package name plus "_prefs", and MODE_PRIVATE limits the file to
            // this app.
            instance.preferences = Application.getInstance().getSharedPreferences(
                    Application.getInstance().getPackageName() + "_prefs",
                    Context.MODE_PRIVATE);
        }
        return instance;
    }

    public boolean getBoolean(String key)
    {
        return Boolean.parseBoolean(getString(key));
    }

    public boolean getBooleanOrDefault(String key, boolean def)
    {
        String value = getString(key);
        // The empty check runs on the decrypted text, while getStringOrDefault checks the raw
        // stored text.
        if (TextUtils.isEmpty(value))
        {
            return def;
        }
        else
        {
            return Boolean.parseBoolean(value);
        }
    }

    public int getInt(String key)
    {
        // An absent key reads as "" and returns 0 without decrypting. Otherwise, if setInteger(k,
        // 42) stored encrypt("42"), the value decrypts to "42" and parses to 42.
        String value = preferences.getString(key, "");
        if (TextUtils.isEmpty(value))
        {
            return 0;
        }
        else
        {
            return Integer.parseInt(AesCipher.create().decrypt(value));
        }
    }

    public String getString(String key)
    {
        String value = preferences.getString(key, "");
        return AesCipher.create().decrypt(value);
    }

    public String getStringOrDefault(String key, String def)
    {
        String value = preferences.getString(key, "");
        if (TextUtils.isEmpty(value))
        {
            return def;
        }
        else
        {
            return AesCipher.create().decrypt(value);
        }
    }

    public void setBoolean(String key, Boolean value)
    {
        setString(key, value + "");
    }

    public void setInteger(String key, Integer value)
    {
        setString(key, value + "");
    }

    public void setString(String key, String value)
    {
        SharedPreferences.Editor preferencesEditor = getEditor();
        // apply updates the in-memory map at once and writes to disk in the background. Each
        // setString call commits on its own editor.
        preferencesEditor.putString(key, AesCipher.create().encrypt(value));
        preferencesEditor.apply();
    }

    public void reencodeAll()
    {
        Map<String, ?> all = preferences.getAll();
        Map<String, Object> decodedAll = new HashMap<String, Object>();
        for (Map.Entry<String, ?> entry : all.entrySet())
        {
            String decodedKey = entry.getKey();
            String value = entry.getValue().toString();
            String decodedValue = AesCipher.create().decrypt(value);
            decodedAll.put(decodedKey, decodedValue);
        }

        // Every value is decrypted into decodedAll before createKey runs, so each one is read with
        // the cipher in effect beforehand and rewritten through setString afterwards.
        KeyStoreManager.createKey();

        for (Map.Entry<String, Object> entry : decodedAll.entrySet())
        {
            setString(entry.getKey(), entry.getValue().toString());
        }
    }
}
