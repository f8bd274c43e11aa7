package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#oralSubmit}, a step of
 * {@link TestPaperActivity#controllerOral}.
 */
final class OralSubmitStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private OralSubmitStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new OralSubmitStep(testPaperActivity, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object value) throws Exception {
        TestPaperActivity.oralSubmit(this.activity, this.entity, (Integer) value);
    }
}
