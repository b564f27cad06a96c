package com.evmeto.httpservice.framework.net;

import androidx.annotation.Nullable;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscriber of the request streams, for a Flowable or an Observable. Every failure arrives as a
 * NetError at onNetError, which by default hands it to onFailure and that to onFail, so a caller
 * overrides whichever hook it names. Disposing cancels the request.
 */
public abstract class NetSubscriber<T> implements FlowableSubscriber<T>, Observer<T>, Disposable {

    private Subscription subscription;
    private Disposable disposable;
    private volatile boolean disposed;

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        if (disposed) {
            s.cancel();
        } else {
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (disposed) {
            d.dispose();
        }
    }

    @Override
    public abstract void onNext(@Nullable T t);

    @Override
    public void onError(Throwable e) {
        onNetError(NetError.from(e));
    }

    @Override
    public void onComplete() {
    }

    public void onNetError(NetError error) {
        onFailure(error);
    }

    public void onFailure(NetError error) {
        onFail(error);
    }

    public void onFail(NetError error) {
    }

    @Override
    public void dispose() {
        disposed = true;
        if (subscription != null) {
            subscription.cancel();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
