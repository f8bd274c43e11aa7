package com.galnerex.common.user;

import android.text.TextUtils;

import com.galnerex.data.prefs.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The logged-in user's info, kept in memory; AppSettings.saveUserInfo stores it and
 * AccountSession.init reads it back. One instance per process (UserInfoManager is the same
 * object under the name its callers use). Setters named twice by their callers are one field.
 */
public class UserInfoCache {
    private final Map<String, String> values = new LinkedHashMap<>();

    public static UserInfoCache getInstance() {
        return UserInfoManager.getInstance();
    }

    private String get(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    private void set(String key, String value) {
        values.put(key, value);
    }

    public String toJson() {
        return new JSONObject(values).toString();
    }

    public void restore(String json) {
        values.clear();
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            values.clear();
        }
    }

    public void clear() {
        values.clear();
    }

    public String getUserId() { return get("user_id"); }
    public void setUserId(String v) { set("user_id", v); }
    public void setUid(String v) { set("user_id", v); }
    public void setId(String v) { set("user_id", v); }
    public void setMobile(String v) { set("mobile", v); }
    public void setUsername(String v) { set("username", v); }
    public String getNickName() { return get("truename"); }
    public void setTrueName(String v) { set("truename", v); }
    public void setTruename(String v) { set("truename", v); }
    public void setSex(String v) { set("sex", v); }
    public void setAvatar(String v) { set("avatar", v); }
    public void setRole(String v) { set("role", v); }

    /**
     * The account type as a number, 0 when none is stored. Type 1 opens every mock-exam paper, so
     * it is not the role: a student (role 1) who is not VIP opens the free papers only.
     */
    public int getUserType() {
        try {
            return Integer.parseInt(get("user_type"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getVip() {
        return "1".equals(get("vip")) ? 1 : 0;
    }

    public void setVip(int v) { set("vip", String.valueOf(v)); }
    public String getVipEndDate() { return get("vip_end_time"); }
    public void setVipEndTime(String v) { set("vip_end_time", v); }
    public void setVipEndtime(String v) { set("vip_end_time", v); }
    public String getStudentId() { return get("student_id"); }
    public void setStudentId(String v) { set("student_id", v); }
    public void setStudentState(String v) { set("student_state", v); }
    public void setSchoolId(String v) { set("school_id", v); }
    public void setSchoolName(String v) { set("school_name", v); }
    public String getClassId() { return get("class_id"); }
    public void setClassId(String v) { set("class_id", v); }
    public void setClassName(String v) { set("class_name", v); }
    public void setGradeId(String v) { set("grade_id", v); }
    public void setGradeName(String v) { set("grade_name", v); }
    public void setVersionId(String v) { set("version_id", v); }
    public void setPeriod(String v) { set("period", v); }
    public void setPeriodName(String v) { set("period_name", v); }
}
