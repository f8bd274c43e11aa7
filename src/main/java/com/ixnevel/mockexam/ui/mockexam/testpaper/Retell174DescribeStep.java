package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#retell174Describe}, a step of
 * {@link TestPaperActivity#controller174}.
 */
final class Retell174DescribeStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Retell174DescribeStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Retell174DescribeStep(testPaperActivity, testPaperEntity, view);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.retell174Describe(activity, entity, view, (Integer) value);
    }
}
