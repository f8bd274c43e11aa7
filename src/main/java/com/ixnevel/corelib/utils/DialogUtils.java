/*
 * The single dialog lives in a static field; a show first dismisses any earlier one, and both
 * public calls go through runOnMain.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.example.ui.widget.dialog.LoadingDialog;
import com.ixnevel.corelib.R;

/**
 * One loading dialog for the whole app. Both calls may come from any thread; the work runs on the
 * main thread.
 */
public class DialogUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static LoadingDialog sLoadingDialog;

    public static void showLoadingDialog(final Activity activity, final String message) {
        runOnMain(() -> {
            // Runs before the finishing check, so a finishing activity still gets the old dialog
            // closed while no new one is shown.
            dismiss();
            if (activity.isFinishing()) {
                return;
            }
            sLoadingDialog = new LoadingDialog(activity, R.style.CustomDialog, message);
            sLoadingDialog.show();
        });
    }

    public static void closeLoadingDialog() {
        runOnMain(DialogUtils::dismiss);
    }

    private static void dismiss() {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            // Cleared even when not showing, so a later show starts fresh.
            sLoadingDialog = null;
        }
    }

    private static void runOnMain(Runnable action) {
        // On the main thread the action runs at once; from another thread it is posted and runs
        // after work already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
