package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.d_2;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds only the activity and entity. The target method takes no view, so none is captured.
 */
final class ControllerScene42Consumer implements d_2 {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ControllerScene42Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static d_2 lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerScene42Consumer(testPaperActivity, testPaperEntity);
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // A value that is not an Integer throws ClassCastException. A null passes through to the
        // target.
        TestPaperActivity._lambda$controllerScene$42(this.activity, this.entity, (Integer) obj);
    }
}
