package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.d_2;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view. Each accepted Integer goes to
 * TestPaperActivity._lambda$controller171$70 along with them.
 */
final class Controller171_70Consumer implements d_2 {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Controller171_70Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static d_2 lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Controller171_70Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // A non-Integer value throws ClassCastException here. A null passes the cast unchanged.
        TestPaperActivity._lambda$controller171$70(this.activity, this.entity, this.view, (Integer) obj);
    }
}
