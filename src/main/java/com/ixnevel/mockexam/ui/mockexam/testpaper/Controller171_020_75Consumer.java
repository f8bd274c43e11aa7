/*
 * Adapts an RxJava callback to a static TestPaperActivity call: create captures the three
 * references, and each later accept call casts its argument and passes it on with them.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view, so each Integer event reaches
 * TestPaperActivity.dialogue171NestedDescribe with that context.
 */
final class Controller171_020_75Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Controller171_020_75Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    /**
     * Returns a fresh instance on every call, so separate subscriptions never share captured
     * references.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Controller171_020_75Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The raw Consumer takes Object, so this cast is the only type check; a non-Integer throws
        // ClassCastException before the activity method runs, while null passes through as null.
        TestPaperActivity.dialogue171NestedDescribe(this.activity, this.entity, this.view, (Integer) obj);
    }
}
