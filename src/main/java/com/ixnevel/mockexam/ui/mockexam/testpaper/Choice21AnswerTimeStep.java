/*
 * Adapts choice21AnswerTime to an RxJava Consumer: activity and entity are fixed at creation, and
 * each received value is cast to Integer and passed with them.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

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
    public void accept(Object obj) throws Exception {
        // A value that is not an Integer makes this cast throw ClassCastException before
        // choice21AnswerTime runs.
        TestPaperActivity.choice21AnswerTime(this.activity, this.entity, (Integer) obj);
    }
}
