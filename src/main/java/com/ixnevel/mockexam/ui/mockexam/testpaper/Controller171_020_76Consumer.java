/*
 * Bridges an RxJava event to a static TestPaperActivity method, binding the context at creation
 * and supplying the emitted value at accept time.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view for forwarding to
 * TestPaperActivity.dialogue171NestedDescribeList. A new instance is made on each factory call.
 */
final class Controller171_020_76Consumer implements Consumer {
    /**
     * Final and set only in the constructor, so every event this instance receives sees the same
     * activity, entity and view.
     */
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Controller171_020_76Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Controller171_020_76Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The cast turns the raw Object into an Integer; any other type fails here with
        // ClassCastException, and any exception from the target propagates out of accept.
        TestPaperActivity.dialogue171NestedDescribeList(this.activity, this.entity, this.view, (Integer) obj);
    }
}
