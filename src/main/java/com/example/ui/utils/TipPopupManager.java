package com.example.ui.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.ui.R;

/**
 * The tip bubble that points out where to add a class. One shows at a time; a touch outside
 * closes it.
 */
public class TipPopupManager {
    private static final TipPopupManager INSTANCE = new TipPopupManager();
    private PopupWindow mPopupWindow;

    public static TipPopupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the tip below anchor, shifted left by offset pixels.
     */
    public void show(Activity activity, View anchor, int offset) {
        dismiss();
        View content = View.inflate(activity, R.layout.layout_tip_popup, null);
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        content.setOnClickListener(v -> dismiss());
        mPopupWindow.showAsDropDown(anchor, -offset, 0);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }
}
