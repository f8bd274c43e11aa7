/*
 * Relays each emitted value to a static TestPaperActivity method, pairing it with the activity,
 * entity and view fixed at creation.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view, so each Integer passed to accept is forwarded to
 * TestPaperActivity.sceneFlag161010Description with that context.
 */
final class ControllerScene38Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private ControllerScene38Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    /**
     * Builds a new consumer on each call, so different views or entities each get their own
     * instance.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ControllerScene38Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // A wrong argument type throws ClassCastException here; null passes through, and
        // exceptions from the target propagate out of accept.
        TestPaperActivity.sceneFlag161010Description(this.activity, this.entity, this.view, (Integer) obj);
    }
}
