/*
 * Adapts TestPaperActivity.choice21Play to an RxJava Consumer, carrying two paper entities and a
 * view alongside the activity; each received value is cast to Integer and passed last.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class Choice21PlayStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    /**
     * Second entity for choice21Play; accept passes entity then otherEntity in the order create
     * received them, so swapping them at creation swaps them in the call.
     */
    private final TestPaperEntity otherEntity;
    private final View view;

    private Choice21PlayStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity testPaperEntity2, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.otherEntity = testPaperEntity2;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity testPaperEntity2, View view) {
        return new Choice21PlayStep(testPaperActivity, testPaperEntity, testPaperEntity2, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        TestPaperActivity.choice21Play(this.activity, this.entity, this.otherEntity, this.view, (Integer) obj);
    }
}
