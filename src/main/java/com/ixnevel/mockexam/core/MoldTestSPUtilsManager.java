package com.ixnevel.mockexam.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mock exam's stored choices: the area (id and name) whose papers the list shows.
 */
public class MoldTestSPUtilsManager {
    private static final String PREFS = "mold_test";
    private static final String KEY_CITY_ID = "current_city_id";
    private static final String KEY_CITY_NAME = "current_city_name";
    private final SharedPreferences mPrefs;

    private MoldTestSPUtilsManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A view of the stored choices of the context's application. */
    public static MoldTestSPUtilsManager getInstance(Context context) {
        return new MoldTestSPUtilsManager(context);
    }

    public void writeCurrentCityId(String id) {
        mPrefs.edit().putString(KEY_CITY_ID, id).apply();
    }

    public void writeCurrentCityName(String name) {
        mPrefs.edit().putString(KEY_CITY_NAME, name).apply();
    }

    public String readCurrentCityId() {
        return mPrefs.getString(KEY_CITY_ID, "");
    }

    public String readCurrentCityName() {
        return mPrefs.getString(KEY_CITY_NAME, "");
    }
}
