/*
 * Bridges an RxJava event to a static TestPaperActivity method, binding the context at creation
 * and taking the value from each emission.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view, so each Integer event goes to
 * TestPaperActivity.sceneFlag161010SmallQuestion with the same context.
 */
final class ControllerScene40Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private ControllerScene40Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    /**
     * Each call yields a separate consumer, so subscriptions keep their own view and entity.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ControllerScene40Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // A non-Integer argument fails this cast with ClassCastException; null passes through as a
        // null Integer.
        TestPaperActivity.sceneFlag161010SmallQuestion(this.activity, this.entity, this.view, (Integer) obj);
    }
}
