/*
 * Handles the result of a start-test network request for the test paper activity. On failure it
 * clears the activity's pending Rx work, closes the loading dialog and shows a failure dialog. On
 * success it closes the dialog and, when the question is switching, runs a two-step chain: a
 * new-thread step that may stop the recording, then a main-thread step that restarts the switch.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;

class StartTestCallback implements ObserverCallback<String> {
    final TestPaperActivity activity;
    final int categoryId;
    final boolean isSwitchQuestion;

    StartTestCallback(TestPaperActivity activity, boolean isSwitchQuestion, int categoryId) {
        this.activity = activity;
        this.isSwitchQuestion = isSwitchQuestion;
        this.categoryId = categoryId;
    }

    static void restartSwitch(StartTestCallback callback, Integer categoryId) throws Exception {
        // The id is ignored, and the switch always restarts with both flags false.
        callback.activity.startSwitch(false, false);
    }

    static void stopRecordIfCode106(StartTestCallback callback, Integer categoryId) throws Exception {
        // Only categoryId 106 stops the recording.
        if (categoryId == 106) {
            callback.activity.dingStopRecord();
        }
    }

    @Override
    public void onFailure(String code, String message, boolean isNetError) {
        Log.d(TestPaperActivity.TAG, "startTestTask onFailure: " + code + "  message: " + message);
        // Clearing disposes every subscription already added to the composite, including a switch
        // chain started by an earlier success.
        activity.mCompositeDisposable.clear();
        DialogUtils.closeLoadingDialog();
        activity.submitTPinfoFailureDialog(code, isNetError);
    }

    @Override
    public void onSuccess(String data) {
        DialogUtils.closeLoadingDialog();
        Log.w(TestPaperActivity.TAG, "startTestTask onSuccess: " + data);
        if (isSwitchQuestion) {
            // The chain is added to the composite so that a later clear() can dispose it. The
            // category id first passes the stop-record check off the main thread, and then the
            // switch restarts on the main thread.
            activity.mCompositeDisposable.add(Observable.just(categoryId).observeOn(Schedulers.newThread())
                    .doOnNext(StartTestCallbackStopRecord.create(this)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(StartTestCallbackSwitch.create(this)));
        }
        // This runs whether or not a switch chain was started.
        activity.notifyTotalTimeThread();
    }
}
