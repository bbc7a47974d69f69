package com.raldaro.finquest.sessions.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session values, kept in their own preferences file. A missing key reads
 * as "".
 */
public class SPUser {
    private static final String PREF_NAME = "SPUser";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
