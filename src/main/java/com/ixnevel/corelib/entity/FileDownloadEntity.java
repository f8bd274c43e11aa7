package com.ixnevel.corelib.entity;

import android.content.Context;

import java.io.File;

/**
 * One file to download: where from, where to, and the caller's tag.
 */
public class FileDownloadEntity {
    public String fileUrl;
    public String filePath;
    public String fileTag;
    public String fileName;
    public int fileState;

    /**
     * The file keeps the last segment of its URL as its name and goes into dir.
     */
    public void setFileDownloadInfo(Context context, String tag, String url, String dir) {
        fileTag = tag;
        fileUrl = url;
        fileName = url.substring(url.lastIndexOf('/') + 1);
        filePath = new File(dir, fileName).getPath();
    }
}
