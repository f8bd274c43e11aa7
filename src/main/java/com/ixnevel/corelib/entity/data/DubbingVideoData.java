package com.ixnevel.corelib.entity.data;

/**
 * A dubbing video in a list.
 */
public class DubbingVideoData {
    public String videoKey;
    public String title;
    public String duration;
    public String imgpath;
    public int doneMark;
    public int free;
}
