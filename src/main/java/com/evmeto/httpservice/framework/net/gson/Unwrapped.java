package com.evmeto.httpservice.framework.net.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The response is an {error, msg, data} envelope: the call returns data, or fails with a
 * DYNetException carrying error when it is not 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Unwrapped {
}
