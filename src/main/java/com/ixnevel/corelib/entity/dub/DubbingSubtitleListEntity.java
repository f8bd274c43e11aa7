/*
 * One line of a dubbing record; every field, times and scores included, is kept as a String.
 */
package com.ixnevel.corelib.entity.dub;

/**
 * A subtitle of a dubbing record.
 */
public class DubbingSubtitleListEntity {
    public String id;
    public String average;
    public String testResult;
    public String engText;
    public String chText;
    public String beginTime;
    public String endTime;
    public String score;
}
