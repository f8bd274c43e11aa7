package com.galnerex.data.local;

import android.content.Context;

import java.io.File;

/**
 * The app's folders, each returned ending in "/" so that a file name can be appended: question
 * audio, homework files, and the cache.
 */
public class FileHelper {

    public static String getAudioDir(Context context) {
        return folder(new File(context.getFilesDir(), "audio"));
    }

    public static String getHomeWorkDir(Context context) {
        return folder(new File(context.getFilesDir(), "homework"));
    }

    public static String getCachePath(Context context) {
        return folder(context.getCacheDir());
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
