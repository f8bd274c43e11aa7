/*
 * Relays each emitted value, with the activity and entity bound by create, to the static
 * TestPaperActivity.sceneFlag161010Submit; no view is held.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class ControllerScene42Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ControllerScene42Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    /**
     * Builds a new consumer per call.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerScene42Consumer(testPaperActivity, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // A non-Integer throws ClassCastException at this cast; null passes through, and
        // exceptions from the target propagate out of accept.
        TestPaperActivity.sceneFlag161010Submit(this.activity, this.entity, (Integer) obj);
    }
}
