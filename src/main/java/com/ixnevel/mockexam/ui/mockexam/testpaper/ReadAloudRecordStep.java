package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#readAloudRecord}, a step of
 * {@link TestPaperActivity#controllerReadAloud}.
 */
final class ReadAloudRecordStep implements Consumer {
    private final TestPaperActivity activity;
    private final View view;
    private final TestPaperEntity entity;

    private ReadAloudRecordStep(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.view = view;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new ReadAloudRecordStep(testPaperActivity, view, testPaperEntity);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.readAloudRecord(this.activity, this.view, this.entity, (Integer) value);
    }
}
