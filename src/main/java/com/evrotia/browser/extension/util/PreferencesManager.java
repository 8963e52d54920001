/*
 * Lazily creates one shared wrapper around a private preferences file and hands out that file and
 * a single editor created once in the constructor. Every caller gets the same editor, so
 * uncommitted changes made by one caller are written by whichever caller commits or applies next.
 */
package com.evrotia.browser.extension.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
	
	private static final String PREFERENCES_FILE = "plugn_preferences_file";
	private static PreferencesManager sInstance;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	private PreferencesManager(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	public static PreferencesManager getInstance() {
		if (sInstance == null) {
			sInstance = new PreferencesManager(PluginApplication.getInstance());
		}
		return sInstance;
	}
	
	public SharedPreferences.Editor getEditor() {
		return editor;
	}
	
	public SharedPreferences getPreferences() {
		return preferences;
	}
}
