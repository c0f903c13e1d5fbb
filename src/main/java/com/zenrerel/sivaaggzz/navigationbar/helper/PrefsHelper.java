/*
 * Static wrappers that read and write strings and booleans in one private preferences file named
 * "PREF". This file is separate from the default SharedPreferences that AdminPermissionDialog
 * uses, so keys in the two never clash.
 */
package com.zenrerel.sivaaggzz.navigationbar.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply() makes the value readable through getString at once, while the disk write
        // finishes in the background.
        editor.apply();
    }
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("PREF", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("PREF", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

}
