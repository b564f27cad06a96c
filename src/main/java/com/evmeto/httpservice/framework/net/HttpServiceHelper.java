/*
 * Lets callers write handleResultForModel and thread2Main; each one returns the matching
 * NetTransformers transformer.
 */
package com.evmeto.httpservice.framework.net;

/**
 * Another name of NetTransformers' two steps.
 */
public class HttpServiceHelper {

    public static <T> NetTransformers.Transformer<T> handleResultForModel() {
        return NetTransformers.handleResult();
    }

    public static <T> NetTransformers.Transformer<T> thread2Main() {
        return NetTransformers.applySchedulers();
    }
}
