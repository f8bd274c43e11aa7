/*
 * Relays each emitted value to a static TestPaperActivity method along with the context captured
 * when create was called.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view. Each accepted Integer is forwarded to
 * TestPaperActivity.category173Describe together with them.
 */
final class Controller173_62Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Controller173_62Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    /**
     * Builds a new consumer per call, so separate subscriptions keep separate references.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Controller173_62Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // A non-Integer argument fails this cast with ClassCastException; null passes through, and
        // exceptions from the target propagate out of accept.
        TestPaperActivity.category173Describe(this.activity, this.entity, this.view, (Integer) obj);
    }
}
