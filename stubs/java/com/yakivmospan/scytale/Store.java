// Stand-in for the Scytale key-store library (com.yakivmospan:scytale, which Maven Central serves): from API 23
// on Scytale keeps its keys in AndroidKeyStore, which Robolectric lacks, so there its keys come back null.
// This stand-in keeps the keys in the app's private preferences. Only the members SongActions calls.
package com.yakivmospan.scytale;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import java.security.NoSuchAlgorithmException;

/**
 * Named AES keys that persist across launches.
 */
public class Store {

    private static final String PREFS = "scytale_keys";
    private static final int KEY_BITS = 256;

    private final SharedPreferences preferences;

    public Store(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasKey(String alias) {
        return preferences.contains(alias);
    }

    /**
     * Makes a new key under the alias, replacing any old one. The password would protect the stored
     * key; callers pass null, and the key then rests in the app's private preferences only.
     */
    public SecretKey generateSymmetricKey(String alias, char[] password) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(KEY_BITS);
            SecretKey key = generator.generateKey();
            preferences.edit().putString(alias, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the key stored under the alias, or null when there is none.
     */
    public SecretKey getSymmetricKey(String alias, char[] password) {
        String stored = preferences.getString(alias, null);
        if (stored == null) {
            return null;
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }
}
