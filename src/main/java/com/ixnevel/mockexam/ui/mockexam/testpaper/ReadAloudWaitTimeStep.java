package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#readAloudWaitTime}, a step of
 * {@link TestPaperActivity#controllerReadAloud}.
 */
final class ReadAloudWaitTimeStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ReadAloudWaitTimeStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ReadAloudWaitTimeStep(testPaperActivity, testPaperEntity);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.readAloudWaitTime(this.activity, this.entity, (Integer) value);
    }
}
