package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#choice21AnswerTime}, a step of
 * {@link TestPaperActivity#controllerChoice} (other types).
 */
final class Choice21AnswerTimeStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private Choice21AnswerTimeStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new Choice21AnswerTimeStep(testPaperActivity, testPaperEntity);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.choice21AnswerTime(this.activity, this.entity, (Integer) value);
    }
}
