/*
 * Turns each emitted value into a call to a static TestPaperActivity method, reusing the
 * references bound when create was called.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * The view comes before the entity here, matching TestPaperActivity.dialogue171NestedPlay's
 * parameters. The constructor, factory and call all follow that order.
 */
final class Controller171_020_79Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final View view;
    private final TestPaperEntity entity;

    /**
     * Reordering these parameters without changing the call in accept would still compile only if
     * the types differed, so a view/entity mix-up is caught by the compiler.
     */
    private Controller171_020_79Consumer(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.view = view;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new Controller171_020_79Consumer(testPaperActivity, view, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // A non-Integer argument fails this cast with ClassCastException; a null reaches the
        // target as a null Integer.
        TestPaperActivity.dialogue171NestedPlay(this.activity, this.view, this.entity, (Integer) obj);
    }
}
