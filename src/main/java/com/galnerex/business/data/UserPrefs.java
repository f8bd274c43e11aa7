package com.galnerex.business.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnerex.common.user.UserInfoCache;
import com.galnerex.data.prefs.AppSettings;
import com.galnerex.data.prefs.BaseInfoStore;
import com.ixnevel.corelib.core.SharedPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The login module's view of the stored settings: the city list and the chosen city's app info,
 * the first-city flag AppPrefs writes, and the VIP and token-timeout prompts.
 */
public class UserPrefs {
    private final Context context;
    private final SharedPreferences.Editor editor;

    private UserPrefs(Context context) {
        this.context = context.getApplicationContext();
        editor = this.context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit();
    }

    public static UserPrefs getInstance(Context context) {
        return new UserPrefs(context);
    }

    /** The city list (a JSON array of app infos). */
    public String getAppInfoJson() {
        return BaseInfoStore.getInstance(context).getCityList();
    }

    /** Stores the chosen city's app info (one JSON object) as the base info. */
    public void setAppInfoJson(String appInfo) {
        BaseInfoStore.getInstance(context).saveBaseInfo(appInfo);
    }

    public void setAppName(String appName) {
        AppSettings.getInstance().setAppName(appName);
    }

    public void commit() {
        editor.commit();
    }

    /** Read where AppPrefs.setFirstCitySelect writes it. */
    public boolean isCitySelected() {
        return SharedPreferencesManager.getInstance(context, "mold_haiyuntian")
                .getBoolean("main_haiyuntian", "first_city_select", false);
    }

    public boolean isVipValid() {
        return UserInfoCache.getInstance().getVip() == 1;
    }

    /** The VIP end date ("yyyy-MM-dd...") has passed and the prompt was not handled yet. */
    public boolean isTokenTimeout() {
        String end = UserInfoCache.getInstance().getVipEndDate();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return !context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                .getBoolean("token_timeout_handled", false)
                && !TextUtils.isEmpty(end) && end.compareTo(today) < 0;
    }

    public void setVipPromptShown(boolean shown) {
        editor.putBoolean("vip_prompt_shown", shown).apply();
    }

    public void setTokenTimeoutHandled(boolean handled) {
        editor.putBoolean("token_timeout_handled", handled).apply();
    }
}
