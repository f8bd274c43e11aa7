package com.ixnevel.corelib.entity.data;

import java.util.List;

/**
 * A page of dubbing videos.
 */
public class DubbingVideoListData {
    public static long start;
    public String nextPage;
    public String noData;
    public List<DubbingVideoData> videoList;
}
