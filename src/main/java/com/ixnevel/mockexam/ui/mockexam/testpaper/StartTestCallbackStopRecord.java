/*
 * An RxJava Consumer bound to one StartTestCallback that passes each emitted category id to
 * stopRecordIfCode106. The start-test success path runs it on a new thread, before the switch
 * step.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class StartTestCallbackStopRecord implements Consumer {
    private final StartTestCallback callback;

    private StartTestCallbackStopRecord(StartTestCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(StartTestCallback callback) {
        return new StartTestCallbackStopRecord(callback);
    }

    @Override
    public void accept(Object value) throws Exception {
        StartTestCallback.stopRecordIfCode106(callback, (Integer) value);
    }
}
