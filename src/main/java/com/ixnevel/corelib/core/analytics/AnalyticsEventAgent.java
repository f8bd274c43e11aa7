/*
 * One shared instance whose public methods each pass a fixed label to record, which writes it to
 * the debug log with an "analytics: " prefix. Callers get nothing back, and nothing is stored or
 * sent anywhere else.
 */
package com.ixnevel.corelib.core.analytics;

import com.ixnevel.corelib.utils.LogUtils;

/**
 * Records screen and event labels. No analytics service is linked into this build, so each label
 * goes to the log only.
 */
public class AnalyticsEventAgent {
    private static final AnalyticsEventAgent INSTANCE = new AnalyticsEventAgent();

    public static AnalyticsEventAgent getInstance() {
        return INSTANCE;
    }

    /**
     * Every public method goes through here, so this is the one place where labels leave the
     * class.
     */
    private void record(String label) {
        LogUtils.debug("analytics: " + label);
    }

    public void ScreenLabelMock() {
        record("screen_mock_exam");
    }

    public void ScreenLabelPractice() {
        record("screen_practice");
    }

    public void EventMockExamStart() {
        record("mock_exam_start");
    }

    public void EventMockExamExit() {
        record("mock_exam_exit");
    }

    public void EventMockExamContinue() {
        record("mock_exam_continue");
    }

    public void EventMockExamReContinue() {
        record("mock_exam_re_continue");
    }

    public void EventMockExamSubmit() {
        record("mock_exam_submit");
    }

    public void EventMockExamH5Submit() {
        record("mock_exam_h5_submit");
    }

    /**
     * The catch-all label "unknown".
     */
    public void EventLabelUnKnow() {
        record("unknown");
    }
}
