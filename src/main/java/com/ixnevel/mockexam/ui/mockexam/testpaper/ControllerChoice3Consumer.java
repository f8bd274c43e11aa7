package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view, so each Integer event goes to
 * TestPaperActivity._lambda$controllerChoice$3 with that context.
 */
final class ControllerChoice3Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private ControllerChoice3Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new ControllerChoice3Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // A value that is not an Integer throws ClassCastException here. A null passes the cast
        // unchanged.
        TestPaperActivity._lambda$controllerChoice$3(this.activity, this.entity, this.view, (Integer) obj);
    }
}
