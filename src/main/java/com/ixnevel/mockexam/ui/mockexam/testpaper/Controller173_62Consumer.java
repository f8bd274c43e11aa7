package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import c.a.d.d_2;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, entity and view. Each accepted Integer is forwarded to
 * TestPaperActivity._lambda$controller173$62 together with them.
 */
final class Controller173_62Consumer implements d_2 {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Controller173_62Consumer(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static d_2 lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Controller173_62Consumer(testPaperActivity, testPaperEntity, view);
    }

    @Override // c.a.d.d_2
    public void accept(Object obj) throws Exception {
        // The cast rejects non-Integer values with ClassCastException. A null Integer is forwarded
        // as is.
        TestPaperActivity._lambda$controller173$62(this.activity, this.entity, this.view, (Integer) obj);
    }
}
