package com.galnerex.business;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.business.callback.RouteCallback;
import com.galnerex.business.data.AccountSession;

/**
 * The app's routes by path: login, and the payment page (which this app has no activity for, so
 * that navigation reports onLost).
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
}
