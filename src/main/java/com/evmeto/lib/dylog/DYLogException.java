package com.evmeto.lib.dylog;

/**
 * Thrown by DYLogManager.init when its configuration is missing or incomplete.
 */
public class DYLogException extends RuntimeException {

    public DYLogException(String message) {
        super(message);
    }
}
