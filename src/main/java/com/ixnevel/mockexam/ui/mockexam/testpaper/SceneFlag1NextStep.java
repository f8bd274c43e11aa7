/*
 * Adapts sceneFlag1Next to an RxJava Consumer that binds just the activity and passes each
 * received value, cast to Integer, with it; no entity or view is held.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class SceneFlag1NextStep implements Consumer {
    private final TestPaperActivity activity;

    private SceneFlag1NextStep(TestPaperActivity testPaperActivity) {
        this.activity = testPaperActivity;
    }

    public static Consumer create(TestPaperActivity testPaperActivity) {
        return new SceneFlag1NextStep(testPaperActivity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        TestPaperActivity.sceneFlag1Next(this.activity, (Integer) obj);
    }
}
