package com.ixnevel.corelib.entity;

/**
 * A topic pair of a video.
 */
public class TopicListEntity {
    public String topic1;
    public String topic2;
}
