package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.d_2;

/**
 * Binds one StartTestCallback so that each Integer it receives calls restartSwitch, which ignores
 * the value itself.
 */
final class StartTestCallbackSwitch
        implements d_2 {
    private final StartTestCallback callback;

    private StartTestCallbackSwitch(StartTestCallback paramStartTestCallback) {
        callback = paramStartTestCallback;
    }

    public static d_2 create(StartTestCallback paramStartTestCallback) {
        return new StartTestCallbackSwitch(paramStartTestCallback);
    }

    @Override
    public void accept(Object paramObject)
            throws Exception {
        StartTestCallback.restartSwitch(callback, (Integer) paramObject);
    }
}
