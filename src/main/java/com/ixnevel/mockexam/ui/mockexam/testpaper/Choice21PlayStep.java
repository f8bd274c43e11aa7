package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#choice21Play}, a step of
 * {@link TestPaperActivity#controllerChoice} (other types).
 */
final class Choice21PlayStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final TestPaperEntity promptEntity;
    private final View view;

    private Choice21PlayStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity promptEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.promptEntity = promptEntity;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity promptEntity, View view) {
        return new Choice21PlayStep(testPaperActivity, testPaperEntity, promptEntity, view);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.choice21Play(this.activity, this.entity, this.promptEntity, this.view, (Integer) value);
    }
}
