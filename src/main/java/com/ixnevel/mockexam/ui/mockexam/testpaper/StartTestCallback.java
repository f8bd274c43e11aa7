package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;

/**
 * Handles the start-test result. On success with isSwitchQuestion set, categoryId is fed through
 * StartTestCallbackStopRecord and then StartTestCallbackSwitch.
 */
class StartTestCallback
        implements ObserverCallback<String> {
    final TestPaperActivity activity;
    final int categoryId;
    final boolean isSwitchQuestion;

    StartTestCallback(TestPaperActivity paramTestPaperActivity, boolean paramBoolean, int paramInt) {
        activity = paramTestPaperActivity;
        isSwitchQuestion = paramBoolean;
        categoryId = paramInt;
    }

    static void restartSwitch(StartTestCallback paramStartTestCallback, Integer paramInteger)
            throws Exception {
        // The Integer is ignored, and the switch always restarts with both flags false.
        paramStartTestCallback.activity.startSwitch(false, false);
    }

    static void stopRecordIfCode106(StartTestCallback paramStartTestCallback, Integer paramInteger)
            throws Exception {
        // Only categoryId 106 stops the recording, and any other value does nothing here. A null
        // Integer throws here.
        if (paramInteger.intValue() == 106) {
            paramStartTestCallback.activity.dingStopRecord();
        }
    }

    @Override
    public void onFailure(String paramString1, String paramString2, boolean paramBoolean) {
        Log.d("TestPaperActivity", "startTestTask onFailure: " + paramString1 + "  message: " + paramString2);
        activity.mCompositeDisposable.clear();
        DialogUtils.closeLoadingDialog();
        // The failure code and the boolean flag are passed on unchanged.
        activity.submitTPinfoFailureDialog(paramString1, paramBoolean);
    }

    @Override
    public void onSuccess(String paramString) {
        // The loading dialog is closed on both success and failure.
        DialogUtils.closeLoadingDialog();
        Log.w("TestPaperActivity", "startTestTask onSuccess: " + paramString);
        if (isSwitchQuestion) {
            // The categoryId goes first to the stop-record step and then to the switch, and the
            // result is added to mCompositeDisposable.
            activity.mCompositeDisposable.add(Observable.just(Integer.valueOf(categoryId)).observeOn(Schedulers.newThread())
                    .doOnNext(StartTestCallbackStopRecord.create(this)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(StartTestCallbackSwitch.create(this)));
        }
        // Runs on every success, whether or not a switch was set up.
        activity.notifyTotalTimeThread();
    }
}
