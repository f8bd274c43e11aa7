/*
 * Carries the activity, entity and view from create to each accept call, where the emitted value
 * is passed with them to a static TestPaperActivity method.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view, so each Integer event goes to
 * TestPaperActivity.choice31Play with that context.
 */
final class ControllerChoice3Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private ControllerChoice3Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    /**
     * Returns a fresh consumer every time, so separate subscriptions never share captured
     * references.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ControllerChoice3Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The raw Consumer takes Object; this cast fails with ClassCastException on any other type
        // before the target is called.
        TestPaperActivity.choice31Play(this.activity, this.entity, this.view, (Integer) obj);
    }
}
