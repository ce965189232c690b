// Stand-in for the SPC library's PrefUtils: reads the app's default SharedPreferences.
package com.mon.spclibrary;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {
    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
