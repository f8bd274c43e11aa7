/*
 * Carries the context bound by create into each accept call, forwarding the emitted value with it
 * to a static TestPaperActivity method.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view for forwarding to
 * TestPaperActivity.sceneFlag161010HiddenPrompt. A new instance is made on each factory call.
 */
final class ControllerScene39Consumer implements Consumer {
    /**
     * Final and assigned only in the constructor, so every event this instance handles sees the
     * same three references.
     */
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private ControllerScene39Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ControllerScene39Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The cast is the only type check on the raw Object argument; any other type throws
        // ClassCastException and target errors propagate out of accept.
        TestPaperActivity.sceneFlag161010HiddenPrompt(this.activity, this.entity, this.view, (Integer) obj);
    }
}
