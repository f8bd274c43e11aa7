package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

/**
 * Runs {@link TestPaperActivity#dialogue171NestedDone}, a step of
 * {@link TestPaperActivity#controller171_020}.
 */
final class Dialogue171NestedDoneStep implements Consumer {
    /**
     * Nothing is captured, so one instance is shared and the factory never allocates.
     */
    private static final Dialogue171NestedDoneStep instance = new Dialogue171NestedDoneStep();

    private Dialogue171NestedDoneStep() {
    }

    public static Consumer create() {
        return instance;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object value) throws Exception {
        TestPaperActivity.dialogue171NestedDone((Integer) value);
    }
}
