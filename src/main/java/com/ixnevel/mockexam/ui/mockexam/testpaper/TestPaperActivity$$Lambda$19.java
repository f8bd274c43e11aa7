package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Stores view before entity, matching the parameter order of _lambda$controllerReadAloud$16.
 * Instances come only from lambdaFactory$.
 */
final class TestPaperActivity$$Lambda$19 implements Consumer {
    private final TestPaperActivity activity;
    private final View view;
    private final TestPaperEntity entity;

    private TestPaperActivity$$Lambda$19(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.view = view;
        this.entity = testPaperEntity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$19(testPaperActivity, view, testPaperEntity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A value that is not an Integer throws ClassCastException. Null is passed on as is.
        TestPaperActivity._lambda$controllerReadAloud$16(this.activity, this.view, this.entity, (Integer) obj);
    }
}
