/*
 * Six String fields, each with a getter and setter spelled like the field, as in getSchool_id; an
 * unset field reads null.
 */
package com.ixnevel.corelib.entity.data;

/**
 * A user's class and school as the account calls answer them.
 */
public class UserInfoData {
    /**
     * class_id is a String here but an int in ClassInfoData, so comparing the two needs a
     * conversion.
     */
    private String class_id;
    private String class_name;
    private String school_id;
    private String school_name;
    private String truename;
    private String mobile;

    public String getClass_id() { return class_id; }
    public void setClass_id(String class_id) { this.class_id = class_id; }
    public String getClass_name() { return class_name; }
    public void setClass_name(String class_name) { this.class_name = class_name; }
    public String getSchool_id() { return school_id; }
    public void setSchool_id(String school_id) { this.school_id = school_id; }
    public String getSchool_name() { return school_name; }
    public void setSchool_name(String school_name) { this.school_name = school_name; }
    public String getTruename() { return truename; }
    public void setTruename(String truename) { this.truename = truename; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
