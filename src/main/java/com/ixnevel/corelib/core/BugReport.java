package com.ixnevel.corelib.core;

import android.app.Application;
import android.util.Log;

import com.ixnevel.corelib.utils.LogUtils;

/**
 * Crash reporting. No report service is linked into this build, so an uncaught exception is
 * written to the log and then handed to the handler that was installed before.
 */
public class BugReport {

    public static void init(Application application) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            LogUtils.error("crash in " + thread.getName() + ": " + Log.getStackTraceString(throwable));
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
