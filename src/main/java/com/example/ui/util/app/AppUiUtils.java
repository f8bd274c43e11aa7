package com.example.ui.util.app;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.example.ui.R;

/**
 * Window set-up shared by screens.
 */
public class AppUiUtils {

    /** Sets up the screen's window: for now, its status bar. */
    public static void init(Activity activity) {
        initStatusBar(activity);
    }

    /** Gives the status bar the app's dark primary colour. */
    public static void initStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }
}
