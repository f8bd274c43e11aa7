package com.ixnevel.h5.callback;

/**
 * The page's other calls through the bridge, with its audio calls. Payloads are JSON strings.
 */
public interface H5ResultCallback extends H5RecordCallback {
    void onAccountRequired();

    void onH5Request(String params);

    void onHomeToExam(String params);

    void onHomeToExamDetails(String params);

    void onStateUpdate(String params);

    void onEmptyEvent(String params);

    void onPayRequest(String params);

    void onBackRequest(String params);

    void onH5Event(String params);

    void onH5Notify(String params);
}
