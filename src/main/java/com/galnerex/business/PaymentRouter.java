package com.galnerex.business;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.business.callback.RouteCallback;
import com.galnerex.business.data.AccountSession;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.report.TPReportActivity;

/**
 * The app's routes by path: login, and the payment page (which this app has no activity for, so
 * that navigation reports onLost); and the H5 homework's way to a task's paper and its report.
 */
public class PaymentRouter {
    public static final String PATH_LOGIN = "/login/activity_login";
    public static final String PATH_PAY = "/pay/activity_pay";

    private static final PaymentRouter INSTANCE = new PaymentRouter();

    public static PaymentRouter getInstance() {
        return INSTANCE;
    }

    /** Opens the login screen. */
    public void start() {
        ARouter.getInstance().build(PATH_LOGIN).navigation();
    }

    /** Opens the payment page. */
    public void navigate(Activity activity, RouteCallback callback) {
        ARouter.getInstance().build(PATH_PAY).navigation(activity, callback);
    }

    /** Ends the login: the token and the user are cleared. */
    public void logout() {
        AccountSession.getInstance().clearAccount();
    }

    /** Back to the start after every screen closed: the login screen again. */
    public void reset() {
        start();
    }

    /** Opens the payment page (the H5 pages' name for navigate). */
    public void toPay(Activity activity, RouteCallback callback) {
        navigate(activity, callback);
    }

    /**
     * Opens the paper of a homework task (taskId names its paper) on the screen that prepares it.
     * That screen takes the paper alone, so the order, name and H5 flag are not passed on.
     */
    public void toExam(Activity activity, String orderId, String taskId, String taskName, boolean isH5, RouteCallback callback) {
        AnswerHomeActivity.startActivity(activity, taskId);
    }

    /** Opens the report of a finished homework task. */
    public void toExamDetails(Activity activity, String resultId, boolean isH5, RouteCallback callback) {
        TPReportActivity.startActivity(activity, resultId, null, isH5, resultId);
    }
}
