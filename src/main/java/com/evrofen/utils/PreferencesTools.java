/*
 * A lazily created single instance that reads and writes booleans and strings in the default
 * SharedPreferences of the Context passed to each call.
 */
package com.evrofen.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class PreferencesTools {
	private static PreferencesTools instance;

	private PreferencesTools() {
	}

	public static PreferencesTools getInstance() {
		if (instance == null) {
			instance = new PreferencesTools();
		}
		return instance;
	}

	public void put(Context context, String key, boolean value) {
		// commit() writes synchronously on the calling thread and returns whether it succeeded;
		// that result is not used here, nor in the string put below.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(key, value).commit();
	}

	public void put(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value).commit();
	}

	/**
	 * false when the key was never saved.
	 */
	public boolean getBoolean(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(key, false);
	}

	/**
	 * "" when the key was never saved.
	 */
	public String get(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(key, "");
	}
}
