package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

/**
 * Keeps only the activity, so the delivered value is the sole other input.
 */
final class TestPaperActivity$$Lambda$35 implements Consumer {
    private final TestPaperActivity activity;

    private TestPaperActivity$$Lambda$35(TestPaperActivity testPaperActivity) {
        this.activity = testPaperActivity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$35(testPaperActivity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Values that are not Integers throw ClassCastException.
        TestPaperActivity._lambda$controllerScene$32(this.activity, (Integer) obj);
    }
}
