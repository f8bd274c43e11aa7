package com.ixnevel.corelib.callback;

import android.view.View;

/**
 * Answers the buttons of a screen's exception view: 1 retries, 2 closes.
 */
public interface ExceptionViewCallBack {
    void exceptionViewCallBack(View view, int id);
}
