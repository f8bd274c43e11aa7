/*
 * Stores app settings through a single SharedPreferencesManager that is created on first use from
 * the application context. The only write writes the first-city-select flag under the PREFS_MAIN
 * group.
 */
package com.galnerex.caidou.prefs;

import android.content.Context;

import com.ixnevel.corelib.core.SharedPreferencesManager;

/**
 * 存储到 SharedPreferences
 * */

public class AppPrefs {

    private static AppPrefs instance;

    private static SharedPreferencesManager prefsManager;

    private static final String PREFS_MAIN = "main_haiyuntian";

    /**
     * 是否显示首次选择城市
     */
    private static final String FIRST_CITY_SELECT = "first_city_select";

    /**
     * The first caller's context creates the instance, and any context passed later is ignored.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    private AppPrefs(Context context) {
        if (prefsManager == null) {
            // The application context is passed instead of the caller's context, so the static
            // manager does not hold on to an Activity.
            prefsManager = SharedPreferencesManager.getInstance(
                    context.getApplicationContext(),
                    "mold_haiyuntian");
        }
    }


    /**
     * See {@link #FIRST_CITY_SELECT}
     */
    public void setFirstCitySelect(boolean set) {
        // The flag is written under the group PREFS_MAIN with the key FIRST_CITY_SELECT, through
        // the manager that was created with "mold_haiyuntian".
        prefsManager.setParam(PREFS_MAIN, FIRST_CITY_SELECT, set);
    }

}
