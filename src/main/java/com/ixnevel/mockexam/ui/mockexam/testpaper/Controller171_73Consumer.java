package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * The view is held before the entity, matching the parameter order of
 * TestPaperActivity.dialogue171Play. The factory, constructor and call must keep that
 * order.
 */
final class Controller171_73Consumer implements Consumer {
    private final TestPaperActivity activity;
    private final View view;
    private final TestPaperEntity entity;

    private Controller171_73Consumer(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.activity = testPaperActivity;
        this.view = view;
        this.entity = testPaperEntity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new Controller171_73Consumer(testPaperActivity, view, testPaperEntity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The cast throws ClassCastException for a non-Integer value. A null is forwarded.
        TestPaperActivity.dialogue171Play(this.activity, this.view, this.entity, (Integer) obj);
    }
}
