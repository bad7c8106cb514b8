/*
 * Wraps the default SharedPreferences for game settings, first-run flags and the last study
 * question. Every method first calls ensureInit, which caches the preferences from the first
 * context it receives. Every write uses commit, which saves synchronously before returning.
 */
package com.gallavik.capitalquiz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.gallavik.capitalquiz.core.CapitalStudyQuestion;

public class Perference {

	private static final String SETTING_ONEPLAY_LEVEL = "setting_oneplay_level";

	private static final String SETTING_AREA = "setting_area";

	private static final String SETTING_LOCATION = "setting_location";

	private static final String SETTING_LEVEL = "setting_level";

	private static final String SETTING_MUSIC_ENABLED = "setting_music_enabled";

	private static final String SETTING_VIBRATE_ENABLED = "setting_vibrate_enabled";

	private static final String TWO_PLAYERS_SETTING_FIRST_TIME = "two_players_setting_first_time";
	private static final String ONE_PLAYER_SETTING_FIRST_TIME = "one_player_setting_first_time";

	/**
	 * Null until the first call to ensureInit; after that it is shared by all methods.
	 */
	private static SharedPreferences _preferences;

	private static final String CURRENT_Q_NAME = "current_q_name";
	private static final String CURRENT_Q_FLAG = "current_q_flag";
	private static final String CURRENT_Q_CAPITAL = "current_q_capital";

	private static void ensureInit(Context context) {
		if (_preferences == null) {
			_preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}

	public static void setArea(Context context, int area) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putInt(SETTING_AREA, area);
		editor.commit();
	}

	public static int getArea(Context context) {
		ensureInit(context);
		// Defaults to 1 when no area is stored.
		return _preferences.getInt(SETTING_AREA, 1);
	}

	public static void setLevel(Context context, int level) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putInt(SETTING_LEVEL, level);
		editor.commit();
	}

	public static String getLocation(Context context) {
		ensureInit(context);
		// Defaults to "All Location", the value the filter builders treat as no continent filter.
		return _preferences.getString(SETTING_LOCATION, "All Location");
	}

	public static void setLocation(Context context, String name) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putString(SETTING_LOCATION, name);
		editor.commit();
	}

	public static int getLevel(Context context) {
		ensureInit(context);
		return _preferences.getInt(SETTING_LEVEL, 1);
	}

	public static void setOnePlayLevel(Context context, int level) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putInt(SETTING_ONEPLAY_LEVEL, level);
		editor.commit();
	}

	public static int getOnePlayLevel(Context context) {
		ensureInit(context);
		// Defaults to 1 when no level is stored, like getLevel.
		return _preferences.getInt(SETTING_ONEPLAY_LEVEL, 1);
	}

	public static boolean isSoundEnabled(Context context) {
		ensureInit(context);
		// The music key backs the sound setting, which defaults to enabled. Vibration below
		// defaults to disabled.
		return _preferences.getBoolean(SETTING_MUSIC_ENABLED, true);
	}

	public static void enableSound(Context context, boolean sound_enabled) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putBoolean(SETTING_MUSIC_ENABLED, sound_enabled);
		editor.commit();
	}

	public static boolean isVibrateEnabled(Context context) {
		ensureInit(context);
		return _preferences.getBoolean(SETTING_VIBRATE_ENABLED, false);
	}

	public static void enableVibrate(Context context, boolean enabled) {
		ensureInit(context);
		Editor editor = _preferences.edit();
		editor.putBoolean(SETTING_VIBRATE_ENABLED, enabled);
		editor.commit();
	}

	public static boolean isTwoPlayersFirstTime(Context context) {
		boolean result = false;
		ensureInit(context);
		// Reads and clears the flag in one step: the first call ever returns true and stores
		// false, so later calls return false.
		if (_preferences.getBoolean(TWO_PLAYERS_SETTING_FIRST_TIME, true)) {
			Editor editor = _preferences.edit();
			editor.putBoolean(TWO_PLAYERS_SETTING_FIRST_TIME, false);
			editor.commit();
			result = true;
		}
		return result;
	}

	public static boolean isOnePlayerFirstTime(Context context) {
		boolean result = false;
		ensureInit(context);
		// Same read-and-clear rule as isTwoPlayersFirstTime, with a separate key.
		if (_preferences.getBoolean(ONE_PLAYER_SETTING_FIRST_TIME, true)) {
			Editor editor = _preferences.edit();
			editor.putBoolean(ONE_PLAYER_SETTING_FIRST_TIME, false);
			editor.commit();
			result = true;
		}
		return result;
	}

	public static void saveLastQuestion(Context context, CapitalStudyQuestion question) {
		// A null question is ignored, and the previously saved values stay.
		if (question != null) {
			ensureInit(context);
			Editor editor = _preferences.edit();
			editor.putString(CURRENT_Q_NAME, question.getName());
			editor.putString(CURRENT_Q_FLAG, question.getFlagCode());
			editor.putString(CURRENT_Q_CAPITAL, question.getCapital());
			editor.commit();
		}
	}

	public static CapitalStudyQuestion loadLastQuestion(Context context) {
		ensureInit(context);
		String name = _preferences.getString(CURRENT_Q_NAME, null);
		String flag = _preferences.getString(CURRENT_Q_FLAG, null);
		String capital = _preferences.getString(CURRENT_Q_CAPITAL, null);

		// Only the name decides whether a question exists; the flag and capital may still be null.
		if (name != null) {
			return new CapitalStudyQuestion(name, flag, capital);
		} else {
			return null;
		}
	}
}
