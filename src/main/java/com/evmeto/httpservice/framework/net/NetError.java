package com.evmeto.httpservice.framework.net;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A failed request: type is the server's error code, the HTTP status, or NET_ERROR / PARSE_ERROR.
 */
public class NetError extends RuntimeException {

    public static final int NET_ERROR = -1;
    public static final int PARSE_ERROR = -2;

    private final int type;

    public NetError(int type, String message) {
        super(message);
        this.type = type;
    }

    public NetError(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * A NetError is returned as is; anything else is wrapped with the type its kind gives.
     */
    public static NetError from(Throwable e) {
        if (e instanceof NetError) {
            return (NetError) e;
        }
        if (e instanceof HttpException) {
            return new NetError(((HttpException) e).code(), e.getMessage(), e);
        }
        if (e instanceof JsonParseException) {
            return new NetError(PARSE_ERROR, e.getMessage(), e);
        }
        if (e instanceof IOException) {
            return new NetError(NET_ERROR, e.getMessage(), e);
        }
        return new NetError(NET_ERROR, String.valueOf(e.getMessage()), e);
    }
}
