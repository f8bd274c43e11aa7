/*
 * An RxJava Consumer bound to one StartTestCallback that passes each value to restartSwitch. The
 * start-test success path runs it on the main thread, after the stop-record step.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class StartTestCallbackSwitch implements Consumer {
    private final StartTestCallback callback;

    private StartTestCallbackSwitch(StartTestCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(StartTestCallback callback) {
        return new StartTestCallbackSwitch(callback);
    }

    @Override
    public void accept(Object value) throws Exception {
        StartTestCallback.restartSwitch(callback, (Integer) value);
    }
}
