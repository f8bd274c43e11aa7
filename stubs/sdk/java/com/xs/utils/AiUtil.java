package com.xs.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the speech-evaluation SDK's file helper (the vendor's AAR is not served here): the
 * app's external files folder, or its internal one while external storage is unavailable.
 */
public class AiUtil {

    public static String externalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
