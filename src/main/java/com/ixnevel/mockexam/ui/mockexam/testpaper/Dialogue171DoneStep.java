package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

/**
 * Runs {@link TestPaperActivity#dialogue171Done}, a step of
 * {@link TestPaperActivity#controller171}.
 */
final class Dialogue171DoneStep implements Consumer {
    /**
     * No state is captured, so every factory call returns this one shared instance.
     */
    private static final Dialogue171DoneStep instance = new Dialogue171DoneStep();

    private Dialogue171DoneStep() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object value) throws Exception {
        TestPaperActivity.dialogue171Done((Integer) value);
    }
}
