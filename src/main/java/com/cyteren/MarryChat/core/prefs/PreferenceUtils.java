/*
 * Writes booleans to the private "settings" SharedPreferences file, kept apart from the "session"
 * file of PreferenceManager; the file is fetched from the App instance on each call.
 */
package com.cyteren.MarryChat.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyteren.MarryChat.App;

/** App settings such as first_open. */
public class PreferenceUtils {
    private static PreferenceUtils instance;

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils();
        }
        return instance;
    }

    /**
     * apply() stores in memory at once and writes to disk in the background.
     */
    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
