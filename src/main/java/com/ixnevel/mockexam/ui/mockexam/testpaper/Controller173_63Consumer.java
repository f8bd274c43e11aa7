/*
 * Relays each emitted value to a static TestPaperActivity method, pairing it with the activity,
 * entity and view bound at creation.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view for forwarding to
 * TestPaperActivity.category173PlayItems. A new instance is made on each factory call.
 */
final class Controller173_63Consumer implements Consumer {
    /**
     * Final and assigned only in the constructor, so every event handled by this instance sees the
     * same three references.
     */
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Controller173_63Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Controller173_63Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The raw Consumer passes Object, so this cast is the only type check; any other type
        // throws ClassCastException before the target runs.
        TestPaperActivity.category173PlayItems(this.activity, this.entity, this.view, (Integer) obj);
    }
}
