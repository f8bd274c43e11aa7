/*
 * Holds a user's profile: a token, ids for the user, school, class and grade with their display
 * texts, names, mobile number and membership data. Most fields are private behind getter and
 * setter pairs, while isVip and appAvater are public fields used directly. The object moves
 * between components as a Parcelable, writing sixteen values in a fixed order that the Parcel
 * constructor reads back in the same order.
 */
package com.example.ui.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class UserInfoEntity implements Parcelable {

    private String userToken;
    private String id;
    private String userId;
    private String schoolId;
    private String classId;
    private String gradeId;
    private String schoolIdText;
    private String classIdText;
    private String avatar;
    private String username;
    private String truename;
    private String mobile;
    private String vipEndtime;
    private String vipUseCode;
    /**
     * Read and written directly, and parcelled as an int.
     */
    public int isVip;

    /**
     * Public field with no accessors, parcelled last.
     */
    public String appAvater ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getClassId() {
        // Each read logs the current class id at warn level under the tag userinfo_debug, so this
        // getter has a side effect on every call.
        Log.w("userinfo_debug", "getClass_id class_id: " + classId);
        return classId;
    }

    public void setClassId(String class_id) {
        // Logs the incoming value before storing it.
        Log.w("userinfo_debug", "setClass_id class_id: " + class_id);
        this.classId = class_id;
    }

    public String getSchoolIdText() {
        return schoolIdText;
    }

    public void setSchoolIdText(String school_id_text) {
        this.schoolIdText = school_id_text;
    }

    public String getClassIdText() {
        return classIdText;
    }

    public void setClassIdText(String class_id_text) {
        this.classIdText = class_id_text;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String user_Token) {
        this.userToken = user_Token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    /**
     * The stored value is read back within this class only by writeToParcel and toString.
     */
    public void setVipUseCode(String vipUseCode) {
        this.vipUseCode = vipUseCode;
    }

    public String getVipEndtime() {
        return vipEndtime;
    }

    public void setVipEndtime(String vipEndtime) {
        this.vipEndtime = vipEndtime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: changing, adding or removing a field here needs the
        // same change in the Parcel constructor, or every later field is read into the wrong slot.
        dest.writeString(this.userToken);
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.schoolId);
        dest.writeString(this.classId);
        dest.writeString(this.gradeId);
        dest.writeString(this.schoolIdText);
        dest.writeString(this.classIdText);
        dest.writeString(this.avatar);
        dest.writeString(this.username);
        dest.writeString(this.truename);
        dest.writeString(this.mobile);
        dest.writeString(this.vipEndtime);
        dest.writeString(this.vipUseCode);
        // The only int in the sequence; the constructor must call readInt at this same point.
        dest.writeInt(this.isVip);
        dest.writeString(this.appAvater);
    }

    public UserInfoEntity() {
    }

    /**
     * Reads mirror writeToParcel one for one.
     */
    protected UserInfoEntity(Parcel in) {
        this.userToken = in.readString();
        this.id = in.readString();
        this.userId = in.readString();
        this.schoolId = in.readString();
        this.classId = in.readString();
        this.gradeId = in.readString();
        this.schoolIdText = in.readString();
        this.classIdText = in.readString();
        this.avatar = in.readString();
        this.username = in.readString();
        this.truename = in.readString();
        this.mobile = in.readString();
        this.vipEndtime = in.readString();
        this.vipUseCode = in.readString();
        this.isVip = in.readInt();
        this.appAvater = in.readString();
    }

    /**
     * Used by the platform to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<UserInfoEntity> CREATOR = new Parcelable.Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };

    @Override
    public String toString() {
        // Labels use underscore names such as user_id and User_Token that differ from the field
        // names, and null fields print as null.
        return "UserInfoEntity{" +
                "User_Token='" + userToken + '\'' +
                ", id='" + id + '\'' +
                ", user_id='" + userId + '\'' +
                ", school_id='" + schoolId + '\'' +
                ", class_id='" + classId + '\'' +
                ", grade_id='" + gradeId + '\'' +
                ", school_id_text='" + schoolIdText + '\'' +
                ", class_id_text='" + classIdText + '\'' +
                ", avatar='" + avatar + '\'' +
                ", username='" + username + '\'' +
                ", truename='" + truename + '\'' +
                ", mobile='" + mobile + '\'' +
                ", vip_endtime='" + vipEndtime + '\'' +
                ", vip_use_code='" + vipUseCode + '\'' +
                ", isVip=" + isVip +
                ", appAvater=" + appAvater +
                '}';
    }
}
