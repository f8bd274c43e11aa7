package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.d_2;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view. Each accepted Integer is handed to
 * TestPaperActivity._lambda$controllerScene$41 along with them.
 */
final class ControllerScene41Consumer implements d_2 {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private ControllerScene41Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static d_2 lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ControllerScene41Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // A non-Integer value throws ClassCastException here. A null passes the cast unchanged.
        TestPaperActivity._lambda$controllerScene$41(this.activity, this.entity, this.view, (Integer) obj);
    }
}
