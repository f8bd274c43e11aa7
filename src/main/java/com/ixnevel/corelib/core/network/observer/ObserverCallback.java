package com.ixnevel.corelib.core.network.observer;

/**
 * The result of a request: its data, or the failure with its code and message.
 */
public interface ObserverCallback<T> {
    void onSuccess(T data);

    void onFailure(String code, String message, boolean isNetError);
}
