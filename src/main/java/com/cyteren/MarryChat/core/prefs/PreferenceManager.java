/*
 * Reads and writes ints and strings in the private "session" SharedPreferences file, fetched from
 * the App instance on each call; the single shared instance keeps no state of its own.
 */
package com.cyteren.MarryChat.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyteren.MarryChat.App;

/** The session's stored values (u_id, u_token). */
public class PreferenceManager {
    private static PreferenceManager instance;

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    /**
     * Returns defValue when the key was never written.
     */
    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    /** "" when the key is not set. */
    public String getString(String key) {
        return preferences().getString(key, "");
    }

    /**
     * apply() changes the in-memory value at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
