/*
 * Static helpers that read and write int and boolean values in one private SharedPreferences file
 * named by PREFS_NAME. Each put commits synchronously and returns whether the write succeeded.
 */
package com.albedor.common.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	/**
	 * Public and non-final, so reassigning it before a call points every helper at a different
	 * file.
	 */
	public static String PREFS_NAME = "andover";
	
	private static SharedPreferences getPrefs(Context context) {
		if (context == null) {
			return null;
		}
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public static boolean putInt(Context context, String key, int value) {
		SharedPreferences settings = getPrefs(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}
	
	/**
	 * Returns defaultValue when the key has never been stored.
	 */
	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences settings = getPrefs(context);
		return settings.getInt(key, defaultValue);
	}
	
	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = getPrefs(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences settings = getPrefs(context);
		return settings.getBoolean(key, defaultValue);
	}
}
