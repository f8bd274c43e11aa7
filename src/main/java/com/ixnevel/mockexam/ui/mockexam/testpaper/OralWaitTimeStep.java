package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#oralWaitTime}, a step of
 * {@link TestPaperActivity#controllerOral}.
 */
final class OralWaitTimeStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private OralWaitTimeStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new OralWaitTimeStep(testPaperActivity, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object value) throws Exception {
        TestPaperActivity.oralWaitTime(this.activity, this.entity, (Integer) value);
    }
}
