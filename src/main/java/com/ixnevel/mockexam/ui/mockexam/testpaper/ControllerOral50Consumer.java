/*
 * Relays each emitted value, with the activity and entity bound by create, to the static
 * TestPaperActivity.oralWaitTime; no view is held.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class ControllerOral50Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ControllerOral50Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    /**
     * Returns a new consumer on each call.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerOral50Consumer(testPaperActivity, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // A non-Integer throws ClassCastException at this cast; null passes through as a null
        // Integer.
        TestPaperActivity.oralWaitTime(this.activity, this.entity, (Integer) obj);
    }
}
