package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.d_2;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view, so each Integer passed to accept is forwarded to
 * TestPaperActivity._lambda$controllerScene$38 with that context.
 */
final class ControllerScene38Consumer implements d_2 {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private ControllerScene38Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static d_2 lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ControllerScene38Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // The cast fails with ClassCastException for any non-Integer value. A null reaches the
        // target as null.
        TestPaperActivity._lambda$controllerScene$38(this.activity, this.entity, this.view, (Integer) obj);
    }
}
