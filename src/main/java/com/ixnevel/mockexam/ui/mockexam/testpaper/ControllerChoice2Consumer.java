/*
 * Relays each emitted value to a static TestPaperActivity method, paired with the activity and
 * entity captured when create is called.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds only the activity and entity, and forwards each Integer event to
 * TestPaperActivity.choice31WaitTime.
 */
final class ControllerChoice2Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ControllerChoice2Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    /**
     * Each call yields a new consumer bound to the given pair.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerChoice2Consumer(testPaperActivity, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The cast is the only type check; a non-Integer throws ClassCastException, a null passes
        // through, and the target's exceptions propagate out of accept.
        TestPaperActivity.choice31WaitTime(this.activity, this.entity, (Integer) obj);
    }
}
