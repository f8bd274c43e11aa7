/*
 * Connects an RxJava stream to a static TestPaperActivity method, fixing the activity and entity
 * at creation and taking the value from each event.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds only the activity and entity. Each accepted Integer is forwarded to
 * TestPaperActivity.oralSubmit.
 */
final class ControllerOral52Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ControllerOral52Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    /**
     * Each call yields a new consumer bound to the given pair.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerOral52Consumer(testPaperActivity, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // Throws ClassCastException for any non-Integer argument; null passes through, and the
        // target's exceptions propagate out of accept.
        TestPaperActivity.oralSubmit(this.activity, this.entity, (Integer) obj);
    }
}
