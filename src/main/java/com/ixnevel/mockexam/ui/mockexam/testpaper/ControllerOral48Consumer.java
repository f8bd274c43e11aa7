/*
 * Adapts an RxJava callback to a static TestPaperActivity call, binding three references in create
 * and adding the emitted value at each accept.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view, so each Integer event goes to
 * TestPaperActivity.oralDescribe with that context.
 */
final class ControllerOral48Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private ControllerOral48Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    /**
     * Each call yields a separate consumer, so different views or entities never share an
     * instance.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ControllerOral48Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The cast is the only type check on the raw Object argument; any other type fails with
        // ClassCastException before the target runs.
        TestPaperActivity.oralDescribe(this.activity, this.entity, this.view, (Integer) obj);
    }
}
