package com.ixnevel.h5.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen of this app with the given extras.
 */
public class NavigationUtil {

    public static void startActivity(Activity activity, Class<?> target, Bundle extras) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
