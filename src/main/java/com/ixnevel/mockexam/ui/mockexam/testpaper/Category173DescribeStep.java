package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#category173Describe}, a step of
 * {@link TestPaperActivity#controller173}.
 */
final class Category173DescribeStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Category173DescribeStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Category173DescribeStep(testPaperActivity, testPaperEntity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object value) throws Exception {
        TestPaperActivity.category173Describe(this.activity, this.entity, this.view, (Integer) value);
    }
}
