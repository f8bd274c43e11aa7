/*
 * Wraps one request observable: the caller sets a source and a callback, then subscribe attaches
 * an inner observer. That observer forwards success data to the callback. On failure it first
 * shows a toast and handles expired logins, then passes the failure on. The observer is created
 * once and reused if subscribe is called again. The callback and context fields are read when
 * results arrive, so replacing the callback affects results delivered after the change.
 */
package com.ixnevel.corelib.core.network;

import android.content.Context;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.observer.BaseCurrencyObserver;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.business.callback.LogoutCallback;
import com.galnerex.business.data.AccountSession;

/**
 * Retrofit 框架通用请求类。
 */
public class RetrofitRequestManager<BASE_ENTITY> {
    public static final String TAG = "RetrofitRequestNew";

    private static final int NUMBER_OF_REGISTER = 1;

    private Context mContext;
    private Observable<BaseEntity<BASE_ENTITY>> mSourceObservable;
    private ObserverCallback<BASE_ENTITY> mObserverCallback;
    private RetrofitRequestObserver mJukuObserver;

    private class RetrofitRequestObserver extends BaseCurrencyObserver<BaseEntity<BASE_ENTITY>, BASE_ENTITY> {

        @Override
        public void onSuccess(BASE_ENTITY data) {
            if (mObserverCallback != null) {
                mObserverCallback.onSuccess(data);
            }
        }

        @Override
        public void onFailure(String code, String message, boolean isNetError) {
            // Without a callback nothing happens, not even the toast. Without a context the toast
            // and logout are skipped, but the callback still runs.
            if (mObserverCallback != null) {
                if (mContext != null) {
                    boolean isLogin = AccountSession.getInstance().isLogin();

                    String toastMessage = message;
                    // For a network error, a signed-out user sees a fixed network hint in place of
                    // the server message; a signed-in user sees the given message.
                    if (isNetError) {
                        if (!isLogin) {
                            toastMessage = "网络异常，请检查网络";
                        }
                    }
                    // Code "401" shows a re-login toast instead of the message and triggers the
                    // session's logout callback if one is set.
                    if ("401".equals(code)) {
                        ToastUtils.showCenterToast(mContext, "登录失效，请尝试重新登录");
                        LogoutCallback logoutCallback = AccountSession.getInstance().getLogoutCallback();
                        if (logoutCallback != null) {
                            logoutCallback.onLogout();
                        }
                    } else {
                        ToastUtils.showCenterToast(mContext, toastMessage);
                    }
                }
                // The callback receives the original message, not the toast text.
                mObserverCallback.onFailure(code, message, isNetError);
            }
        }
    }

    public RetrofitRequestManager(Context context) {
        mContext = context;
    }

    public Observable<BaseEntity<BASE_ENTITY>> getSourceObservable() {
        return mSourceObservable;
    }

    public void setSourceObservable(Observable<BaseEntity<BASE_ENTITY>> sourceObservable) {
        mSourceObservable = sourceObservable;
    }

    public void setObserverCallback(ObserverCallback<BASE_ENTITY> callback) {
        mObserverCallback = callback;
    }

    /**
     * Nothing is subscribed while no source is set.
     */
    public void subscribe() {
        if (mSourceObservable != null) {
            if (mJukuObserver == null) {
                mJukuObserver = new RetrofitRequestObserver();
            }
            mSourceObservable.subscribe(mJukuObserver);
        }
    }
}
