package com.ixnevel.mockexam.utils;

import java.util.Locale;

/**
 * Time texts of the exam screen.
 */
public class DateUtils {

    /** Seconds left as "mm:ss"; fractions are dropped and a negative count shows 00:00. */
    public static String TPTime(double seconds) {
        long total = Math.max(0, (long) seconds);
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }
}
