package com.example.ui.view.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a fragment's content view inside a frame that fits the system windows, so the content sits
 * below the status bar. A view that is already wrapped keeps its frame.
 */
public class ViewWrapper {

    public static View wrap(Context context, View view) {
        if (view.getParent() instanceof WrapperLayout) {
            return (View) view.getParent();
        }
        WrapperLayout wrapper = new WrapperLayout(context);
        wrapper.setFitsSystemWindows(true);
        wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }

    static class WrapperLayout extends FrameLayout {
        WrapperLayout(Context context) {
            super(context);
        }
    }
}
