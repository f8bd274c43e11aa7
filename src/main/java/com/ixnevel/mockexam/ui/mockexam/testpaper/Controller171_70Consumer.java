/*
 * Binds the activity, entity and view at creation, then relays each accepted value to a static
 * TestPaperActivity method.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view. Each accepted Integer goes to
 * TestPaperActivity.dialogue171Describe along with them.
 */
final class Controller171_70Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Controller171_70Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    /**
     * Each call builds a new consumer, so two subscriptions made with different views keep their
     * own targets.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Controller171_70Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The cast is the only type check on the raw Object; a wrong type throws
        // ClassCastException, and failures inside the target propagate out of accept.
        TestPaperActivity.dialogue171Describe(this.activity, this.entity, this.view, (Integer) obj);
    }
}
