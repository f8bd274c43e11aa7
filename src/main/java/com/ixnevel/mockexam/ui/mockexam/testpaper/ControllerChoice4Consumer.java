/*
 * Relays each emitted value, with the activity and entity bound at creation, to a static
 * TestPaperActivity method.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds only the activity and entity. The target TestPaperActivity.choice31AnswerTime
 * takes no view.
 */
final class ControllerChoice4Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ControllerChoice4Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    /**
     * Makes a new consumer per call, so each subscription keeps its own activity and entity.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerChoice4Consumer(testPaperActivity, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // A non-Integer argument throws ClassCastException here; null passes through, and
        // exceptions from the target propagate out of accept.
        TestPaperActivity.choice31AnswerTime(this.activity, this.entity, (Integer) obj);
    }
}
