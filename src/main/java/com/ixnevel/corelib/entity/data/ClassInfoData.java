/*
 * Private fields, each with a getter and setter spelled after the snake_case field name, as in
 * getClass_id; a mapper that binds JSON keys to field names reads keys of exactly these spellings,
 * so renaming a field changes which key fills it.
 */
package com.ixnevel.corelib.entity.data;

/**
 * A class found by its number: teacher, grade and school.
 */
public class ClassInfoData {
    private String teacher_name;
    /**
     * class_id and grade are ints here, while UserInfoData holds class_id as a String; an unset
     * int reads 0.
     */
    private int class_id;
    private String class_name;
    private int grade;
    private String grade_name;
    private String school_name;
    private String class_state;
    private String class_state_name;

    public String getTeacher_name() { return teacher_name; }
    public void setTeacher_name(String teacher_name) { this.teacher_name = teacher_name; }
    public int getClass_id() { return class_id; }
    public void setClass_id(int class_id) { this.class_id = class_id; }
    public String getClass_name() { return class_name; }
    public void setClass_name(String class_name) { this.class_name = class_name; }
    public int getGrade() { return grade; }
    public void setGrade(int grade) { this.grade = grade; }
    public String getGrade_name() { return grade_name; }
    public void setGrade_name(String grade_name) { this.grade_name = grade_name; }
    public String getSchool_name() { return school_name; }
    public void setSchool_name(String school_name) { this.school_name = school_name; }
    public String getClass_state() { return class_state; }
    public void setClass_state(String class_state) { this.class_state = class_state; }
    public String getClass_state_name() { return class_state_name; }
    public void setClass_state_name(String class_state_name) { this.class_state_name = class_state_name; }
}
