package com.evmeto.httpservice.framework.net;

/**
 * What the result transformers ask of a parsed response.
 */
public interface ResponseResult {

    String getErrorMsg();

    boolean isAuthError();

    boolean isNull();
}
