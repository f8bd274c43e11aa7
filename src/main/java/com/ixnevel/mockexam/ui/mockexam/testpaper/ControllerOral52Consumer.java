package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.d_2;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds only the activity and entity. Each accepted Integer is forwarded to
 * TestPaperActivity._lambda$controllerOral$52.
 */
final class ControllerOral52Consumer implements d_2 {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ControllerOral52Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static d_2 lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerOral52Consumer(testPaperActivity, testPaperEntity);
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // A non-Integer value fails the cast with ClassCastException. A null is passed through.
        TestPaperActivity._lambda$controllerOral$52(this.activity, this.entity, (Integer) obj);
    }
}
