package com.ixnevel.corelib.entity;

/**
 * One period or type of the video filter.
 */
public class StudySectionItemEntity {
    public String id;
    public String name;
    public boolean isSelect;
}
