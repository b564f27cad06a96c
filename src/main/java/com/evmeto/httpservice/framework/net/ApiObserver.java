package com.evmeto.httpservice.framework.net;

/**
 * Another name of NetSubscriber.
 */
public abstract class ApiObserver<T> extends NetSubscriber<T> {
}
