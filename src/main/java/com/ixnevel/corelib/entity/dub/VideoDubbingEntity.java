/*
 * orgPath, vocalremovePath and audioPath are Strings; the subtitle list holds VideoLetterEntity
 * items, whose times are longs.
 */
package com.ixnevel.corelib.entity.dub;

import java.util.List;

/**
 * A video's dubbing content.
 */
public class VideoDubbingEntity {
    public String videoKey;
    public String title;
    public String duration;
    public String orgPath;
    public String vocalremovePath;
    public String audioPath;
    public String imgpath;
    public List<VideoLetterEntity> videoSubtitleList;
}
