/*
 * Relays each emitted value to a static TestPaperActivity method together with the context
 * captured at creation.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view for forwarding to
 * TestPaperActivity.oralPrompt. A new instance is made on each factory call.
 */
final class ControllerOral49Consumer implements Consumer {
    /**
     * Final and set once in the constructor, so every event for this instance uses the same
     * activity, entity and view.
     */
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private ControllerOral49Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ControllerOral49Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // A wrong argument type throws ClassCastException here; exceptions from the target
        // propagate out of accept.
        TestPaperActivity.oralPrompt(this.activity, this.entity, this.view, (Integer) obj);
    }
}
