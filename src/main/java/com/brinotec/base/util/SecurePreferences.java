/*
 * Stores string values in a SharedPreferences file, encrypted with AES-GCM. Each value is kept as
 * Base64 of a 12-byte random IV followed by the ciphertext and its 16-byte tag. The AES key is the
 * SHA-256 of the given text, so the same text always opens the same file. storedKey turns each
 * name into its entry name, hashed to hex when encryptKeys is set.
 */
package com.brinotec.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A SharedPreferences file whose values are encrypted with AES-GCM under a key made from the given
 * text; with encryptKeys the keys are stored as their SHA-256 hashes.
 */
public class SecurePreferences {
    private static final int IV_LENGTH = 12;

    private final SharedPreferences preferences;
    private final SecretKeySpec secretKey;
    private final boolean encryptKeys;

    public SecurePreferences(Context context, String name, String key, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // SHA-256 gives 32 bytes, so this is always an AES-256 key, whatever the length of the
        // text.
        this.secretKey = new SecretKeySpec(sha256(key), "AES");
        this.encryptKeys = encryptKeys;
    }

    /**
     * @return the decrypted value, or null when there is none or it can't be decrypted
     */
    public String getString(String key) {
        String stored = preferences.getString(storedKey(key), null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV and the rest are the ciphertext plus its tag. Data
            // shorter than 12 bytes, bad Base64, a wrong key or altered data all end in the catch
            // and return null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Stores value encrypted; null removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            preferences.edit().remove(storedKey(key)).commit();
            return;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV for every write, so storing the same value twice gives different stored
            // text; GCM must never reuse an IV with the same key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Example: a 3-byte value encrypts to 19 bytes, so the record is 31 bytes and its
            // Base64 is 44 characters.
            byte[] data = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            preferences.edit().putString(storedKey(key), Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String storedKey(String key) {
        if (!encryptKeys) {
            return key;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : sha256(key)) {
            // Gives 64 lowercase hex characters, always the same for the same name, so getString
            // finds what put stored.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
