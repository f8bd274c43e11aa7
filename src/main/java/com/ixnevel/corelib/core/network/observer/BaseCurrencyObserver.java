package com.ixnevel.corelib.core.network.observer;

import com.ixnevel.corelib.entity.BaseEntity;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reads a BaseEntity answer: status 1000 gives its data; another status is a failure with that
 * status as code and the server's msg; an HTTP error fails with the HTTP code (401: the login
 * ended); an IOException is a network error.
 */
public abstract class BaseCurrencyObserver<E, D> implements Observer<E> {

    public abstract void onSuccess(D data);

    public abstract void onFailure(String code, String message, boolean isNetError);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(E e) {
        BaseEntity<D> entity = (BaseEntity<D>) e;
        if (entity.status == 1000) {
            onSuccess(entity.data);
        } else {
            onFailure(String.valueOf(entity.status), entity.msg, false);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onFailure(String.valueOf(((HttpException) e).code()), e.getMessage(), false);
        } else {
            onFailure("-1", e.getMessage(), e instanceof IOException);
        }
    }

    @Override
    public void onComplete() {
    }
}
