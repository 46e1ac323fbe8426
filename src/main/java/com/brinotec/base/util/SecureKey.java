/*
 * Supplies the text key for SecurePreferences: 32 random bytes as Base64 (44 characters), made
 * once and then read back from a private preferences file.
 */
package com.brinotec.base.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The app's key for SecurePreferences: random on first use, then kept in the app's private data so
 * it stays the same across restarts.
 */
public class SecureKey {
    private static final String PREFERENCES_NAME = "yy_secure_key";
    private static final String KEY = "key";

    /**
     * Synchronized so that two first calls can't each make and store a different key. commit
     * writes synchronously before the key is returned.
     */
    public static synchronized String getKey(Application app) {
        SharedPreferences preferences = app.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String key = preferences.getString(KEY, null);
        if (key == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            preferences.edit().putString(KEY, key).commit();
        }
        return key;
    }
}
