package com.evmeto.httpservice.framework.net;

/**
 * Thrown by the Unwrapped converter when the envelope's error is not 0.
 */
public class DYNetException extends NetError {

    public DYNetException(int error, String message) {
        super(error, message);
    }

    public int getError() {
        return getType();
    }
}
