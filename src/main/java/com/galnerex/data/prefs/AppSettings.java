/*
 * Stores the app's settings as strings in one SharedPreferences file. Reads return "" for a
 * missing key. Writes are applied asynchronously, but later reads see them at once. setBaseUrl and
 * setAppName also update the matching AppConfigs field. The other URLs reach AppConfigs only when
 * AccountSession.init copies them. saveUserInfo stores the user cache as JSON together with its
 * user id.
 */
package com.galnerex.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.galnerex.common.user.UserInfoCache;
import com.ixnevel.corelib.core.AppConfigs;

/**
 * The app's stored settings: the server URLs, the chosen city's app info, the login token and the
 * user. One instance per process; AccountSession.init gives it the application context.
 */
public class AppSettings {
    private static final String FILE = "app_settings";
    /**
     * Created when the class loads; the same instance backs both the static saveUserInfo and
     * getInstance.
     */
    private static final AppSettings INSTANCE = new AppSettings();

    /**
     * Null until init; sp() dereferences it, so every read and write needs init first, and isDebug
     * is the only method that checks for null.
     */
    private Context context;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return sp().getString(key, "");
    }

    private void put(String key, String value) {
        // apply writes in the background; the in-memory values change before it returns.
        sp().edit().putString(key, value).apply();
    }

    public boolean isDebug() {
        // FLAG_DEBUGGABLE comes from the installed app's info, so a debuggable build returns true;
        // it returns false before init.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The app-info server (ends in "/"): the setting a run points at its server. */
    public String getBaseUrl() {
        return get("base_url");
    }

    public void setBaseUrl(String url) {
        put("base_url", url);
        // Updates the running process at once instead of waiting for the next AccountSession.init.
        AppConfigs.APP_INFO_URL = url;
    }

    public String getToken() {
        return get("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public String getUserId() {
        return get("user_id");
    }

    /** Stores the user cache; its user id is the logged-in user. */
    public static void saveUserInfo() {
        // Runs on INSTANCE, so it also needs init to have run. The user id is stored on its own
        // key, which getUserId reads without parsing the JSON.
        UserInfoCache cache = UserInfoCache.getInstance();
        INSTANCE.put("user_info", cache.toJson());
        INSTANCE.put("user_id", cache.getUserId());
    }

    public String getUserInfo() {
        return get("user_info");
    }

    public String getAppId() {
        return get("app_id");
    }

    public void setAppId(String appId) {
        put("app_id", appId);
    }

    public String getAppName() {
        return get("app_name");
    }

    public void setAppName(String appName) {
        put("app_name", appName);
        // Like setBaseUrl, keeps AppConfigs.appName in step with the stored value.
        AppConfigs.appName = appName;
    }

    public String getH5Url() {
        return get("h5_url");
    }

    public void setH5Url(String url) {
        // AppConfigs.H5_URL takes this value only at the next AccountSession.init.
        put("h5_url", url);
    }

    public String getNativeUrl() {
        return get("native_url");
    }

    public void setNativeUrl(String url) {
        put("native_url", url);
    }

    public String getNativeUrl2() {
        return get("native_url2");
    }

    public void setNativeUrl2(String url) {
        put("native_url2", url);
    }

    public void setAppIcon(String value) {
        put("app_icon", value);
    }

    public void setAppLogo(String value) {
        put("app_logo", value);
    }

    public void setCompanyInfo(String value) {
        put("company_info", value);
    }

    public void setAppIconUrl(String value) {
        put("app_icon_url", value);
    }

    public void setEngineId(String value) {
        put("engine_id", value);
    }

    public void setPayAble(String value) {
        put("pay_able", value);
    }

    public void setChangeClass(String value) {
        put("change_class", value);
    }

    public void setShowMyClass(String value) {
        put("show_my_class", value);
    }

    public void setShowSchool(String value) {
        put("show_school", value);
    }

    public void setRegister(String value) {
        put("register", value);
    }

    public String getAgreementUrl() {
        return get("agreement_url");
    }

    public void setAgreementUrl(String value) {
        put("agreement_url", value);
    }
}
