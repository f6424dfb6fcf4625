package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import b1.mobile.android.Application;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the secret key of the encrypted preferences. The key is a random AES key kept in the
 * app's own private preferences file, apart from the values it encrypts.
 */
public abstract class KeyStoreManager
{
    private static final String KEY_NAME = "secretKey";

    private static SharedPreferences getKeyPreferences()
    {
        return Application.getInstance().getSharedPreferences(
                Application.getInstance().getPackageName() + "_key", Context.MODE_PRIVATE);
    }

    /**
     * Makes a new random key and stores it in place of the old one.
     */
    public static synchronized SecretKey createKey()
    {
        try
        {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey key = generator.generateKey();
            getKeyPreferences().edit().putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
            return key;
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stored key; the first call makes one.
     */
    public static synchronized SecretKey getKey()
    {
        String encoded = getKeyPreferences().getString(KEY_NAME, null);
        if (encoded == null)
        {
            return createKey();
        }
        return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
    }
}
