/*
 * Carries the video's description, speed and original path, plus a topicList of TopicListEntity
 * pairs; all its scalar fields are Strings.
 */
package com.ixnevel.corelib.entity.dub;

import com.ixnevel.corelib.entity.TopicListEntity;

import java.util.List;

/**
 * A video's content info.
 */
public class VideoInfoEntity {
    public String videoKey;
    public String title;
    public String videoDesc;
    public String speed;
    public String duration;
    public String orgPath;
    public String imgpath;
    public List<TopicListEntity> topicList;
}
