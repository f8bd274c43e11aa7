package com.galnerex.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The base info the server gave: the city list (app id "ats") and the chosen city's app info.
 */
public class BaseInfoStore {
    private static final String FILE = "base_info";
    private static final String BASE_INFO = "base_info";
    /** The city list: saved by saveAppList and read by getCityList under this one key. */
    private static final String CITY_LIST = "city_list";

    private final SharedPreferences sp;

    private BaseInfoStore(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static BaseInfoStore getInstance(Context context) {
        return new BaseInfoStore(context);
    }

    public String getBaseInfo() {
        return sp.getString(BASE_INFO, "");
    }

    public boolean isBaseInfoValid() {
        return !TextUtils.isEmpty(getBaseInfo());
    }

    public void saveBaseInfo(String baseInfo) {
        sp.edit().putString(BASE_INFO, baseInfo).apply();
    }

    public String getCityList() {
        return sp.getString(CITY_LIST, "");
    }

    public void saveAppList(String cityList) {
        sp.edit().putString(CITY_LIST, cityList).apply();
    }
}
