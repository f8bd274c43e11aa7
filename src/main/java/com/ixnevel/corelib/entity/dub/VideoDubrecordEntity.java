package com.ixnevel.corelib.entity.dub;

/**
 * A dubbing record in a list.
 */
public class VideoDubrecordEntity {
    public String id;
    public String title;
    public String average;
    public String created;
    public int free;
}
