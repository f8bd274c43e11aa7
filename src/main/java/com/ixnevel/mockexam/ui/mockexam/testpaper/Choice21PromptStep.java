package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Runs {@link TestPaperActivity#choice21Prompt}, a step of
 * {@link TestPaperActivity#controllerChoice} (other types).
 */
final class Choice21PromptStep implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private Choice21PromptStep(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.activity = testPaperActivity;
        this.entity = testPaperEntity;
        this.view = view;
    }

    public static Consumer create(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new Choice21PromptStep(testPaperActivity, testPaperEntity, view);
    }

    @Override
    public void accept(Object value) throws Exception {
        TestPaperActivity.choice21Prompt(this.activity, this.entity, this.view, (Integer) value);
    }
}
