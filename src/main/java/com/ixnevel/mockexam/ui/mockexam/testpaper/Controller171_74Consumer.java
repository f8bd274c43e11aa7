/*
 * Relays each value to a static TestPaperActivity method that needs no context, so one shared
 * stateless instance is enough.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class Controller171_74Consumer implements Consumer {
    /**
     * Created eagerly when the class loads; every create call returns it.
     */
    private static final Controller171_74Consumer instance = new Controller171_74Consumer();

    private Controller171_74Consumer() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        TestPaperActivity.dialogue171Done((Integer) obj);
    }
}
