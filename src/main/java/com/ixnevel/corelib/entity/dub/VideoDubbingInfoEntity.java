/*
 * Joins a record's own fields (id, userId, average, dubPath) to its video's fields, and lists
 * subtitles as DubbingSubtitleListEntity, whose times are strings, unlike VideoLetterEntity.
 */
package com.ixnevel.corelib.entity.dub;

import java.util.List;

/**
 * A dubbing record's content.
 */
public class VideoDubbingInfoEntity {
    public String id;
    public String userId;
    public String average;
    public String dubPath;
    public String videoKey;
    public String title;
    public String duration;
    public String imgpath;
    public String orgPath;
    public String vocalremovePath;
    public String audioPath;
    public List<DubbingSubtitleListEntity> dubbingSubtitleList;
}
