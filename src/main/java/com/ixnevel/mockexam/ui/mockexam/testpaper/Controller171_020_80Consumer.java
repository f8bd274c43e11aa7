/*
 * Forwards each emitted value to a static TestPaperActivity method that takes no context, so one
 * stateless shared instance serves all callers.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class Controller171_020_80Consumer implements Consumer {
    /**
     * Built once at class initialisation; create hands out this same object every time.
     */
    private static final Controller171_020_80Consumer instance = new Controller171_020_80Consumer();

    private Controller171_020_80Consumer() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        TestPaperActivity.dialogue171NestedDone((Integer) obj);
    }
}
