/*
 * Connects an RxJava stream to a static TestPaperActivity method, fixing the context at creation
 * and taking the value from each event.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view, so each Integer event reaches
 * TestPaperActivity.category173Submit with that context.
 */
final class Controller173_64Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Controller173_64Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    /**
     * A new consumer is made per call, so each subscription keeps its own view and entity.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Controller173_64Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // Fails with ClassCastException on a non-Integer argument; null passes through, and errors
        // thrown by the target propagate out of accept.
        TestPaperActivity.category173Submit(this.activity, this.entity, this.view, (Integer) obj);
    }
}
