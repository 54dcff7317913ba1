/*
 * Saves and reads one integer under a single key in a private SharedPreferences file. Each
 * instance opens that file from the Context passed in.
 */
package com.welsalia.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String PREFS_FILE = "SUNMATE_pref";
    private static final String KEY_CACHE_LOCATION = "key_cache_location";

    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }
    public void setCacheLocation(int location) {
        // commit writes synchronously; getCacheLocation returns 0 before anything is saved.
        prefs.edit().putInt(KEY_CACHE_LOCATION, location).commit();
    }

    public  int getCacheLocation() {
        return prefs.getInt(KEY_CACHE_LOCATION, 0);
    }
}
