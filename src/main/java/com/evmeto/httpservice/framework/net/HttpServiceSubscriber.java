package com.evmeto.httpservice.framework.net;

/**
 * Another name of NetSubscriber.
 */
public abstract class HttpServiceSubscriber<T> extends NetSubscriber<T> {
}
