package com.evmeto.httpservice.framework.net;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The two steps of a request stream, each usable on a Flowable or an Observable: the scheduler
 * step (request on io, results on the main thread) and the result step (an envelope with
 * error != 0 fails the stream, and every failure becomes a NetError).
 */
public class NetTransformers {

    public static <T> Transformer<T> applySchedulers() {
        return new Transformer<>(false);
    }

    public static <T> Transformer<T> schedulerTransformer() {
        return applySchedulers();
    }

    public static <T> Transformer<T> requestTransformer() {
        return applySchedulers();
    }

    public static <T> Transformer<T> handleResult() {
        return new Transformer<>(true);
    }

    public static <T> Transformer<T> apiTransformer() {
        return handleResult();
    }

    public static <T> Transformer<T> responseTransformer() {
        return handleResult();
    }

    /**
     * The error an item stands for, or null when it is a success.
     */
    static NetError errorOf(Object item) {
        if (item instanceof BaseModel && ((BaseModel) item).getError() != 0) {
            return new NetError(((BaseModel) item).getError(), ((BaseModel) item).getErrorMsg());
        }
        if (item instanceof WrapperModel && ((WrapperModel<?>) item).getError() != 0) {
            return new NetError(((WrapperModel<?>) item).getError(), ((WrapperModel<?>) item).getMsg());
        }
        return null;
    }

    public static class Transformer<T> implements FlowableTransformer<T, T>, ObservableTransformer<T, T> {

        private final boolean result;

        Transformer(boolean result) {
            this.result = result;
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            if (!result) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
            return upstream.flatMap(item -> {
                NetError error = errorOf(item);
                return error == null ? Flowable.just(item) : Flowable.<T>error(error);
            }).onErrorResumeNext((Throwable e) -> Flowable.error(NetError.from(e)));
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            if (!result) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
            return upstream.flatMap(item -> {
                NetError error = errorOf(item);
                return error == null ? Observable.just(item) : Observable.<T>error(error);
            }).onErrorResumeNext((Throwable e) -> Observable.error(NetError.from(e)));
        }
    }
}
