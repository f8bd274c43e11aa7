package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds two entities of the same type. Entity must stay before otherEntity, because swapping them
 * would still compile and silently change the call.
 */
final class TestPaperActivity$$Lambda$12 implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final TestPaperEntity otherEntity;
    private final View view;

    private TestPaperActivity$$Lambda$12(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity testPaperEntity2, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.otherEntity = testPaperEntity2;
        this.view = view;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity testPaperEntity2, View view) {
        return new TestPaperActivity$$Lambda$12(testPaperActivity, testPaperEntity, testPaperEntity2, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A value that is not an Integer throws ClassCastException. Null is passed on as is.
        TestPaperActivity._lambda$controllerChoice$9(this.activity, this.entity, this.otherEntity, this.view, (Integer) obj);
    }
}
