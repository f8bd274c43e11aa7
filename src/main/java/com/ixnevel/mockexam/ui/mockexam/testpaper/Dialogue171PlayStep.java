package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#dialogue171Play}, a step of
 * {@link TestPaperActivity#controller171}.
 */
final class Dialogue171PlayStep implements Consumer {
    private final TestPaperActivity activity;
    private final View view;
    private final TestPaperEntity entity;

    private Dialogue171PlayStep(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.view = view;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new Dialogue171PlayStep(testPaperActivity, view, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object value) throws Exception {
        TestPaperActivity.dialogue171Play(this.activity, this.view, this.entity, (Integer) value);
    }
}
