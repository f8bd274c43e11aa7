package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Binds one activity, entity and view at creation. Instances come only from create, and
 * each call builds a new one.
 */
final class SceneSmallQuestionStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private SceneSmallQuestionStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new SceneSmallQuestionStep(testPaperActivity, testPaperEntity, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A value that is not an Integer throws ClassCastException. Null is passed on as is.
        TestPaperActivity.sceneSmallQuestion(this.activity, this.entity, this.view, (Integer) obj);
    }
}
