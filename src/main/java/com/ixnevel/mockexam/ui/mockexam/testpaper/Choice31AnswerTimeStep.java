package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#choice31AnswerTime}, a step of
 * {@link TestPaperActivity#controllerChoice} (type 31).
 */
final class Choice31AnswerTimeStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private Choice31AnswerTimeStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new Choice31AnswerTimeStep(testPaperActivity, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object value) throws Exception {
        TestPaperActivity.choice31AnswerTime(this.activity, this.entity, (Integer) value);
    }
}
