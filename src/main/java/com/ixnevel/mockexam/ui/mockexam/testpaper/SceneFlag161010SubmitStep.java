package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#sceneFlag161010Submit}, a step of
 * {@link TestPaperActivity#controllerScene} (categoryFlag 161010).
 */
final class SceneFlag161010SubmitStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private SceneFlag161010SubmitStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new SceneFlag161010SubmitStep(testPaperActivity, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object value) throws Exception {
        TestPaperActivity.sceneFlag161010Submit(this.activity, this.entity, (Integer) value);
    }
}
