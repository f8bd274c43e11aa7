package com.example.ui.utils;

/**
 * String checks.
 */
public class StringUtil {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
