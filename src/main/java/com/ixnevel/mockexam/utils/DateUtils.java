package com.ixnevel.mockexam.utils;

import java.util.Locale;

/**
 * Time texts of the exam screens.
 */
public class DateUtils {

    /** Seconds as "mm:ss"; a fraction is dropped. */
    public static String TPTime(double secs) {
        long s = (long) secs;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
