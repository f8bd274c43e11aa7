package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.d_2;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity and entity, and routes each Integer event to
 * TestPaperActivity._lambda$controllerOral$51.
 */
final class ControllerOral51Consumer implements d_2 {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ControllerOral51Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static d_2 lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerOral51Consumer(testPaperActivity, testPaperEntity);
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // The cast throws ClassCastException for a non-Integer value. A null reaches the target as
        // null.
        TestPaperActivity._lambda$controllerOral$51(this.activity, this.entity, (Integer) obj);
    }
}
