package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.d_2;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds only the activity and entity. The target TestPaperActivity._lambda$controllerChoice$4
 * takes no view.
 */
final class ControllerChoice4Consumer implements d_2 {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ControllerChoice4Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static d_2 lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerChoice4Consumer(testPaperActivity, testPaperEntity);
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // A value that is not an Integer throws ClassCastException. A null reaches the target as
        // null.
        TestPaperActivity._lambda$controllerChoice$4(this.activity, this.entity, (Integer) obj);
    }
}
