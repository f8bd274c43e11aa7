/*
 * Adapts readAloudQuestion to an RxJava Consumer that passes the bound activity, view and entity
 * plus each received value, cast to Integer.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Stores view before entity, matching the parameter order of readAloudQuestion.
 * Instances come only from create.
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

    /**
     * View precedes entity here, unlike most view-taking steps in this package; a swapped call
     * does not compile.
     */
    public static Consumer create(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new ReadAloudQuestionStep(testPaperActivity, view, testPaperEntity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-Integer value makes this cast throw ClassCastException before readAloudQuestion is
        // reached.
        TestPaperActivity.readAloudQuestion(this.activity, this.view, this.entity, (Integer) obj);
    }
}
