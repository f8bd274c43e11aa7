package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#sceneSubmit}, a step of
 * {@link TestPaperActivity#controllerScene} (categoryFlag 0).
 */
final class SceneSubmitStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private SceneSubmitStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new SceneSubmitStep(testPaperActivity, testPaperEntity);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.sceneSubmit(this.activity, this.entity, (Integer) value);
    }
}
