package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#sceneFlag1Submit}, a step of
 * {@link TestPaperActivity#controllerScene} (categoryFlag 1).
 */
final class SceneFlag1SubmitStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private SceneFlag1SubmitStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new SceneFlag1SubmitStep(testPaperActivity, testPaperEntity);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.sceneFlag1Submit(this.activity, this.entity, (Integer) value);
    }
}
