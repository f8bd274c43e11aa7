/*
 * Converts dp to pixels through the platform's unit conversion, then truncates: 3dp at density 1.5
 * gives 4.5, so 4px.
 */
package com.example.ui.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Dimension conversion.
 */
public class DimenUtil {

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
