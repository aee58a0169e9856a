/*
 * Thin wrappers over the default SharedPreferences of the given context, fetched again on every
 * call. Each setter opens an editor and commits one key, so code that saves several fields makes
 * one commit per key.
 */
package com.solbelor.bannerad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the application's default shared preferences.
 */
public class DefaultPreferenceUtil
{
	private static SharedPreferences prefs(Context ctx)
	{
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue)
	{
		// The default is returned when the key is missing.
		return prefs(ctx).getBoolean(key, defValue);
	}

	public static void setBoolean(Context ctx, String key, boolean value)
	{
		// commit writes synchronously on the calling thread, and its boolean result is dropped.
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context ctx, String key, int defValue)
	{
		return prefs(ctx).getInt(key, defValue);
	}

	public static void setInt(Context ctx, String key, int value)
	{
		prefs(ctx).edit().putInt(key, value).commit();
	}

	public static String getString(Context ctx, String key, String defValue)
	{
		return prefs(ctx).getString(key, defValue);
	}

	public static void setString(Context ctx, String key, String value)
	{
		// Android treats putString with null as removing the key, so a later getString returns the
		// caller's default.
		prefs(ctx).edit().putString(key, value).commit();
	}
}
