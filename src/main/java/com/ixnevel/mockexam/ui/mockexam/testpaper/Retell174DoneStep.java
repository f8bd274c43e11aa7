package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

/**
 * Runs {@link TestPaperActivity#retell174Done}, a step of
 * {@link TestPaperActivity#controller174}.
 */
final class Retell174DoneStep implements Consumer {
    private static final Retell174DoneStep instance = new Retell174DoneStep();

    private Retell174DoneStep() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.retell174Done((Integer) value);
    }
}
