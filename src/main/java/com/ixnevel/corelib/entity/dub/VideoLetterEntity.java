/*
 * Begin and end times are longs here, unlike the String times of DubbingSubtitleListEntity.
 */
package com.ixnevel.corelib.entity.dub;

/**
 * A subtitle of a video.
 */
public class VideoLetterEntity {
    public String vsubtitleId;
    public String engText;
    public String checkText;
    public String chText;
    public String testResult;
    public long beginTime;
    public long endTime;
}
