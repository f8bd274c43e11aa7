package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

/**
 * Binds one StartTestCallback so that each Integer it receives calls restartSwitch, which ignores
 * the value itself.
 */
final class StartTestCallbackSwitch
        implements Consumer {
    private final StartTestCallback callback;

    private StartTestCallbackSwitch(StartTestCallback paramStartTestCallback) {
        callback = paramStartTestCallback;
    }

    public static Consumer create(StartTestCallback paramStartTestCallback) {
        return new StartTestCallbackSwitch(paramStartTestCallback);
    }

    @Override
    public void accept(Object paramObject)
            throws Exception {
        StartTestCallback.restartSwitch(callback, (Integer) paramObject);
    }
}
