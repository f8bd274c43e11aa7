/*
 * Gson binds each field to the key named in its @SerializedName, or to its own name when there is
 * none; a key the answer lacks leaves the field null, or 0 for isVip.
 */
package com.ixnevel.corelib.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The user info the server answers.
 */
public class UserInfoSettingEntity {
    public String id;
    public String mobile;
    public String username;
    public String truename;
    public String sex;
    public String avatar;
    public String role;
    /**
     * is_vip is read as a number, so a non-numeric string value makes Gson fail.
     */
    @SerializedName("is_vip") public int isVip;
    @SerializedName("vip_endtime") public String vipEndtime;
    @SerializedName("student_id") public String studentId;
    @SerializedName("student_state") public String studentState;
    @SerializedName("school_id") public String schoolId;
    @SerializedName("school_name") public String schoolName;
    @SerializedName("class_id") public String classId;
    @SerializedName("class_name") public String className;
    @SerializedName("grade_id") public String gradeId;
    @SerializedName("grade_name") public String gradeName;
    @SerializedName("version_id") public String versionId;
    public String period;
    @SerializedName("period_name") public String periodName;
}
