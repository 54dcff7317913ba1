/*
 * Reads and writes strings in one private preferences file, reached through MyApplication's
 * instance, so it works only after the application's onCreate.
 */
package com.welsalia.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's preferences file.
 */
public class SharePref {

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(ConstantsUtils.SHARED_PREFRENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharePrefStringValue(String key) {
        return getSharePrefStringValue(key, "");
    }

    public static String getSharePrefStringValue(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void savesharePrefStringValue(String key, String value) {
        // commit writes before it returns, so a read straight after sees the value.
        prefs().edit().putString(key, value).commit();
    }
}
