/*
 * Exposes methods that the page's JavaScript can call, each marked @JavascriptInterface. Each
 * method forwards its JSON payload to the one H5ResultCallback currently set. A single shared
 * instance serves every page: setCallback replaces the previous receiver, and release clears it,
 * after which calls are dropped without notice. The callback is set from app code while the page
 * calls in on the WebView's bridge thread, so the field is volatile.
 */
package com.ixnevel.h5.core;

import android.webkit.JavascriptInterface;

import com.ixnevel.h5.callback.H5ResultCallback;

/**
 * The object the H5 page sees as {@code WebNativeBridge}: each call hands its JSON payload to the
 * callback set last. Calls arrive on the WebView's bridge thread.
 */
public class JsBridge {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final JsBridge INSTANCE = new JsBridge();

    /**
     * volatile makes a callback set on one thread visible to the bridge thread that reads it.
     */
    private volatile H5ResultCallback callback;

    public static JsBridge getInstance() {
        return INSTANCE;
    }

    /**
     * There is only one receiver at a time, so a second page calling this takes over every bridge
     * call from the first.
     */
    public void setCallback(H5ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * After this, each bridge call reads null and does nothing.
     */
    public void release() {
        callback = null;
    }

    @JavascriptInterface
    public void startRecord(String params) {
        // The field is copied to a local before the check. A release() on another thread between
        // the check and the call therefore cannot cause a NullPointerException. Every method below
        // uses the same pattern.
        H5ResultCallback cb = callback;
        if (cb != null) cb.onStartRecord(params);
    }

    @JavascriptInterface
    public void startEvaluate(String params) {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onStartEvaluate(params);
    }

    @JavascriptInterface
    public void recordStop() {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onRecordStop();
    }

    @JavascriptInterface
    public void cancelRecord() {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onCancelRecordEvent();
    }

    @JavascriptInterface
    public void playStop() {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onPlayStop();
    }

    /**
     * Takes no payload, like recordStop, cancelRecord and playStop.
     */
    @JavascriptInterface
    public void accountRequired() {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onAccountRequired();
    }

    @JavascriptInterface
    public void h5Request(String params) {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onH5Request(params);
    }

    @JavascriptInterface
    public void homeToExam(String params) {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onHomeToExam(params);
    }

    @JavascriptInterface
    public void homeToExamDetails(String params) {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onHomeToExamDetails(params);
    }

    @JavascriptInterface
    public void stateUpdate(String params) {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onStateUpdate(params);
    }

    @JavascriptInterface
    public void emptyEvent(String params) {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onEmptyEvent(params);
    }

    @JavascriptInterface
    public void payRequest(String params) {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onPayRequest(params);
    }

    @JavascriptInterface
    public void backRequest(String params) {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onBackRequest(params);
    }

    @JavascriptInterface
    public void h5Event(String params) {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onH5Event(params);
    }

    @JavascriptInterface
    public void h5Notify(String params) {
        H5ResultCallback cb = callback;
        if (cb != null) cb.onH5Notify(params);
    }
}
