/*
 * Same fields as DubbingVideoData except free; doneMark is an int.
 */
package com.ixnevel.corelib.entity.dub;

/**
 * A related video.
 */
public class VideoEntity {
    public String videoKey;
    public String title;
    public String duration;
    public String imgpath;
    public int doneMark;
}
