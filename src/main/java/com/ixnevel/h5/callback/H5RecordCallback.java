package com.ixnevel.h5.callback;

/**
 * The page's audio calls through the bridge: play, evaluate (record and score), stop, cancel.
 * Payloads are JSON strings.
 */
public interface H5RecordCallback {
    void onStartRecord(String params);

    void onStartEvaluate(String params);

    void onRecordStop();

    void onCancelRecordEvent();

    void onPlayStop();
}
