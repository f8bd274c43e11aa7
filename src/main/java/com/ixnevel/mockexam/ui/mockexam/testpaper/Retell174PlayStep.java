package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#retell174Play}, a step of
 * {@link TestPaperActivity#controller174}.
 */
final class Retell174PlayStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Retell174PlayStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Retell174PlayStep(testPaperActivity, testPaperEntity, view);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.retell174Play(activity, entity, view, (Integer) value);
    }
}
