/*
 * Wraps the private SharedPreferences file "sp_utils" for boolean reads and writes. Each
 * getInstance call builds a new wrapper over the same file.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default preferences file.
 */
public class SPUtils {
    private static final String FILE = "sp_utils";
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        // The application context is used, so the wrapper never holds on to the caller's Activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but a getBoolean right after already sees the
        // new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
