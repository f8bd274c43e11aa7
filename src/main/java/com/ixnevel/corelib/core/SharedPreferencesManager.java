/*
 * Stores typed values in app-private SharedPreferences files, with the file named on each call.
 * getInstance builds a new manager every time, holding only the application context, so managers
 * carry no state of their own.
 */
package com.ixnevel.corelib.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in named preference files; one manager per default file name.
 */
public class SharedPreferencesManager {
    private final Context context;

    private SharedPreferencesManager(Context context) {
        // Keeping the application context means the manager never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static SharedPreferencesManager getInstance(Context context, String defaultFile) {
        return new SharedPreferencesManager(context);
    }

    private SharedPreferences file(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setParam(String fileName, String key, Object value) {
        SharedPreferences.Editor editor = file(fileName).edit();
        // Chosen by runtime type: Boolean, Integer, Long and Float get typed puts; anything else
        // is stored as its toString, e.g. a Double 1.5 as "1.5", and null goes to putString, which
        // Android treats as removing the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply commits to memory at once and writes to disk in the background.
        editor.apply();
    }

    public boolean getBoolean(String fileName, String key, boolean defValue) {
        // If the key was stored with another type, SharedPreferences throws ClassCastException
        // instead of returning defValue.
        return file(fileName).getBoolean(key, defValue);
    }
}
