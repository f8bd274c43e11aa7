package com.ixnevel.corelib.core.network;

import com.ixnevel.corelib.core.network.observer.ObserverCallback;

/**
 * The older callback shape of a request: the data, or the error with its message, and then the
 * end. {@link RetrofitRequestManager} takes it as its {@link ObserverCallback}.
 */
public interface IObserverCallback<T> extends ObserverCallback<T> {
    void onSucess(T t);

    void onError(Throwable e, String msg);

    void onCompleted();

    @Override
    default void onSuccess(T data) {
        onSucess(data);
        onCompleted();
    }

    @Override
    default void onFailure(String code, String message, boolean isNetError) {
        onError(new Exception(code + ": " + message), message);
        onCompleted();
    }
}
