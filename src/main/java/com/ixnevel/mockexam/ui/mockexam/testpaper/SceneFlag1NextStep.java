package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

/**
 * Runs {@link TestPaperActivity#sceneFlag1Next}, a step of
 * {@link TestPaperActivity#controllerScene} (categoryFlag 1 without questionDesFor161).
 */
final class SceneFlag1NextStep implements Consumer {
    private final TestPaperActivity activity;

    private SceneFlag1NextStep(TestPaperActivity testPaperActivity) {
        this.activity = testPaperActivity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity) {
        return new SceneFlag1NextStep(testPaperActivity);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.sceneFlag1Next(this.activity, (Integer) value);
    }
}
