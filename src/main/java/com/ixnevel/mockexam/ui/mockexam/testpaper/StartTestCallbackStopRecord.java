package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

/**
 * Binds one StartTestCallback so that each Integer it receives goes to stopRecordIfCode106, where
 * only 106 has any effect.
 */
final class StartTestCallbackStopRecord
        implements Consumer {
    private final StartTestCallback callback;

    private StartTestCallbackStopRecord(StartTestCallback paramStartTestCallback) {
        callback = paramStartTestCallback;
    }

    public static Consumer create(StartTestCallback paramStartTestCallback) {
        return new StartTestCallbackStopRecord(paramStartTestCallback);
    }

    @Override
    public void accept(Object paramObject)
            throws Exception {
        StartTestCallback.stopRecordIfCode106(callback, (Integer) paramObject);
    }
}
