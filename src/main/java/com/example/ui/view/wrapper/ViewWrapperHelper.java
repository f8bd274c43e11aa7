package com.example.ui.view.wrapper;

import android.content.Context;
import android.view.View;

/**
 * The same wrapping as {@link ViewWrapper}, under the name the mock-exam screens use.
 */
public class ViewWrapperHelper {

    public static View wrap(Context context, View view) {
        return ViewWrapper.wrap(context, view);
    }
}
