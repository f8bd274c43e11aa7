/*
 * A stateless RxJava Consumer that casts each emitted value to Integer and passes it, with nothing
 * else, to TestPaperActivity.retell174Done.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class Controller174Consumer3
        implements Consumer {
    /**
     * It holds no state, so one shared instance serves every caller of create.
     */
    private static final Controller174Consumer3 instance = new Controller174Consumer3();

    private Controller174Consumer3() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(Object paramObject)
            throws Exception {
        TestPaperActivity.retell174Done((Integer) paramObject);
    }
}
