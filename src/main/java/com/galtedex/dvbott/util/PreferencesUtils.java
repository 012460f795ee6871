/*
 * Static typed reads and writes on the app's default SharedPreferences. Each call looks the
 * preferences up again from the given context, so the class holds no state, and each put commits
 * synchronously.
 */
package com.galtedex.dvbott.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用默认SharedPreferences的静态读写。未保存过的键读出""或0。
 */
public class PreferencesUtils {

	/**
	 * Every accessor goes through here, so all keys share the app's single default preferences
	 * file.
	 */
	private static SharedPreferences sp(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getStringPreferences(Context context, String key) {
		// An unset key reads as an empty string, so it cannot be told apart from a stored empty
		// value.
		return sp(context).getString(key, "");
	}

	public static void putStringPreferences(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static long getLongPreferences(Context context, String key) {
		return sp(context).getLong(key, 0L);
	}

	public static void putLongPreferences(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}

	public static int getIntPreferences(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	public static void putIntPreferences(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}
}
