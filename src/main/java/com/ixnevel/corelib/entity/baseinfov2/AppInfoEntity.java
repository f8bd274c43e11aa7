/*
 * Gson maps the snake_case keys onto these fields; the switch values stay strings as sent, and the
 * nested url object becomes UrlEntity with the three server base URLs.
 */
package com.ixnevel.corelib.entity.baseinfov2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One app info of the base info: a city's name, switches and server URLs.
 */
public class AppInfoEntity {
    @SerializedName("app_id") public String appId;
    @SerializedName("app_name") public String appName;
    @SerializedName("app_icon") public String appIcon;
    @SerializedName("company_info") public String companyInfo;
    @SerializedName("engine_id") public String engineId;
    @SerializedName("pay_able") public String payAble;
    @SerializedName("is_change_class") public String isChangeClass;
    @SerializedName("is_show_my_class") public String isShowMyClass;
    @SerializedName("is_show_school") public String isShowSchool;
    @SerializedName("is_register") public String isRegister;
    @SerializedName("url") public UrlEntity urlEntity;

    public static class UrlEntity {
        @SerializedName("api_v1") public String apiV1;
        @SerializedName("api_v2") public String apiV2;
        @SerializedName("h5_url") public String h5Url;
    }

    /** Null when the text is no app info. */
    public static AppInfoEntity instance(String json) {
        try {
            AppInfoEntity entity = new Gson().fromJson(json, AppInfoEntity.class);
            // Gson gives null for empty text, and an object without url is refused too, so a
            // non-null result always has urlEntity set.
            return entity == null || entity.urlEntity == null ? null : entity;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
