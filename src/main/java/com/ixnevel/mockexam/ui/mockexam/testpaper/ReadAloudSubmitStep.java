package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#readAloudSubmit}, a step of
 * {@link TestPaperActivity#controllerReadAloud}.
 */
final class ReadAloudSubmitStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ReadAloudSubmitStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ReadAloudSubmitStep(testPaperActivity, testPaperEntity);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.readAloudSubmit(this.activity, this.entity, (Integer) value);
    }
}
