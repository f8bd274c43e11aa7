package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#choice21Describe}, a step of
 * {@link TestPaperActivity#controllerChoice} (other types).
 */
final class Choice21DescribeStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Choice21DescribeStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Choice21DescribeStep(testPaperActivity, testPaperEntity, view);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.choice21Describe(activity, entity, view, (Integer) value);
    }
}
