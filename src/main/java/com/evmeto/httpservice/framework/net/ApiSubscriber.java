package com.evmeto.httpservice.framework.net;

/**
 * Another name of NetSubscriber.
 */
public abstract class ApiSubscriber<T> extends NetSubscriber<T> {
}
