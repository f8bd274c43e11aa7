/*
 * Static lookups of device and app facts. The screen's pixel size and density come from an
 * Activity's resources. The package name and version name are read through the Context held by
 * AppSettings.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.galnerex.data.prefs.AppSettings;

/**
 * Facts about this device and app.
 */
public class MobileUtil {

    /** The screen as "<width>x<height>_<dpi>"; "" without an Activity. */
    public static String getScreenDpiInfo(Activity activity) {
        // A null Activity gives the empty string instead of failing. For example, a 1080x1920
        // screen at 480 dpi gives "1080x1920_480".
        if (activity == null) {
            return "";
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + "_" + metrics.densityDpi;
    }

    public static String getPackageName() {
        return AppSettings.getInstance().getContext().getPackageName();
    }

    public static String getAppVersionName() {
        Context context = AppSettings.getInstance().getContext();
        // Any exception from the package lookup yields "" instead of reaching the caller.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
