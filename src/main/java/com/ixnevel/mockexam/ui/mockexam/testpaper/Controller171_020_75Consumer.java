package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.d_2;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view, so each Integer event reaches
 * TestPaperActivity._lambda$controller171_020$75 with that context.
 */
final class Controller171_020_75Consumer implements d_2 {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Controller171_020_75Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static d_2 lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Controller171_020_75Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // A value that is not an Integer throws ClassCastException. A null passes the cast
        // unchanged.
        TestPaperActivity._lambda$controller171_020$75(this.activity, this.entity, this.view, (Integer) obj);
    }
}
