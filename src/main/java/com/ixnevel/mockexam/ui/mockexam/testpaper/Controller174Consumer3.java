package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.d_2;

/**
 * Has no state, so every create call returns the same shared instance.
 */
final class Controller174Consumer3
        implements d_2 {
    private static final Controller174Consumer3 instance = new Controller174Consumer3();

    private Controller174Consumer3() {
    }

    public static d_2 create() {
        return instance;
    }

    @Override
    public void accept(Object paramObject)
            throws Exception {
        // Only the Integer is forwarded, and no activity or view is needed.
        TestPaperActivity._lambda$controller174$84((Integer) paramObject);
    }
}
