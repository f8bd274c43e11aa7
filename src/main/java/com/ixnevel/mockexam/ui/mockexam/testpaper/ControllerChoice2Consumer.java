package com.ixnevel.mockexam.ui.mockexam.testpaper;

import c.a.d.d_2;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds only the activity and entity, and forwards each Integer event to
 * TestPaperActivity._lambda$controllerChoice$2.
 */
final class ControllerChoice2Consumer implements d_2 {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;

    private ControllerChoice2Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
    }

    public static d_2 lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new ControllerChoice2Consumer(testPaperActivity, testPaperEntity);
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // The cast throws ClassCastException for a non-Integer value. A null is forwarded as is.
        TestPaperActivity._lambda$controllerChoice$2(this.activity, this.entity, (Integer) obj);
    }
}
