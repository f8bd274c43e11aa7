/*
 * Fills a caller-supplied container view with one child built by the subclass: createView
 * delegates to attachChildView, which clears the container, adds the view returned by
 * buildChildView and returns the container itself rather than the child.
 */
package com.example.ui.widget.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.base.ViewProvider;

public abstract class BaseParentView implements ViewProvider {
    protected Context context;
    protected View parentView;

    public BaseParentView(Context context, View view) {
        this.context = context;
        this.parentView = view;
    }

    protected abstract View buildChildView(ViewGroup viewGroup);

    @Override
    public View createView() {
        return attachChildView();
    }

    public View attachChildView() {
        if (this.parentView == null) {
            throw new RuntimeException("PartentView is null");
        } else if (this.parentView instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) this.parentView;
            // Clearing first means repeated calls replace the child instead of stacking new ones.
            parentView.removeAllViews();
            parentView.addView(buildChildView(parentView));
            return parentView;
        } else {
            throw new RuntimeException("PartentView is not ViewGroup");
        }
    }
}
