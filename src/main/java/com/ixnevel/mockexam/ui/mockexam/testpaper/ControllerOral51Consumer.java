/*
 * Carries the activity and entity from create to each accept call, where the emitted value is
 * passed on to a static TestPaperActivity method.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity and entity, and routes each Integer event to
 * TestPaperActivity.oralRecord.
 */
final class ControllerOral51Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ControllerOral51Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    /**
     * Builds a separate consumer per call, so each subscription keeps its own pair.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerOral51Consumer(testPaperActivity, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The raw Consumer passes Object, so this cast is the only type check; a wrong type throws
        // ClassCastException and target errors propagate out of accept.
        TestPaperActivity.oralRecord(this.activity, this.entity, (Integer) obj);
    }
}
