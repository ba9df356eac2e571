/*
 * Wraps the app's default SharedPreferences with typed getters and setters. Each setter writes
 * through one editor kept for the store's lifetime and calls apply, so a getter sees the new value
 * at once while the disk write finishes in the background.
 */
package com.zalmenia.cglrbkyrk.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    public Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor serves all setters; each apply commits whatever puts are pending on it.
        editor = preferences.edit();
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Throws ClassCastException if the key holds a value of another type.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue only when the key is absent; a non-string value under the key throws
     * ClassCastException.
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
