package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#readAloudQuestion}, a step of
 * {@link TestPaperActivity#controllerReadAloud}.
 */
final class ReadAloudQuestionStep implements Consumer {
    private final TestPaperActivity activity;
    private final View view;
    private final TestPaperEntity entity;

    private ReadAloudQuestionStep(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.view = view;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new ReadAloudQuestionStep(testPaperActivity, view, testPaperEntity);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.readAloudQuestion(this.activity, this.view, this.entity, (Integer) value);
    }
}
