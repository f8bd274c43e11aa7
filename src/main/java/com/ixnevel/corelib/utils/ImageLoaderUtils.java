/*
 * Passes the URL to a Fresco view, which loads and shows it; Uri.parse throws on a null URL.
 */
package com.ixnevel.corelib.utils;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image loading through Fresco.
 */
public class ImageLoaderUtils {

    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(Uri.parse(url));
    }
}
