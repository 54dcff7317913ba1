/*
 * Reads the image picker's saved cache location from AppPreferences each time it is asked.
 */
package com.welsalia.Utils;

import android.content.Context;

/**
 * Where the image picker keeps its copies, as stored in AppPreferences.
 */
public class PickerUtils {

    public static int getSavedCacheLocation(Context context) {
        return new AppPreferences(context).getCacheLocation();
    }
}
