/*
 * Adapts a static activity method to the RxJava Consumer interface. A stream of Integers can then
 * be subscribed with the activity, entity and view fixed when the consumer is created.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

/**
 * Holds the activity, paper entity and view so that each Integer it receives is passed, together
 * with them, to TestPaperActivity.retell174Describe.
 */
final class ControllerChoiceConsumer2
        implements Consumer {
    private final TestPaperActivity activity;
    private final TestPaperEntity entity;
    private final View view;

    private ControllerChoiceConsumer2(TestPaperActivity paramTestPaperActivity, TestPaperEntity paramTestPaperEntity, View paramView) {
        activity = paramTestPaperActivity;
        entity = paramTestPaperEntity;
        view = paramView;
    }

    /**
     * Each call builds a new instance, because each one carries its own activity, entity and view.
     */
    public static Consumer create(TestPaperActivity paramTestPaperActivity, TestPaperEntity paramTestPaperEntity, View paramView) {
        return new ControllerChoiceConsumer2(paramTestPaperActivity, paramTestPaperEntity, paramView);
    }

    @Override
    public void accept(Object paramObject)
            throws Exception {
        // The raw Consumer receives Object, so a value that is not an Integer fails this cast with
        // a ClassCastException.
        TestPaperActivity.retell174Describe(activity, entity, view, (Integer) paramObject);
    }
}
