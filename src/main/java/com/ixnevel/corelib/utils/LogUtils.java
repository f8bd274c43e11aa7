/*
 * Debug and error lines go to Android's log under one fixed tag.
 */
package com.ixnevel.corelib.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtils {
    private static final String TAG = "corelib";

    public static void debug(String message) {
        // A null message is logged as "null" rather than failing.
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
