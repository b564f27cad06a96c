package com.evmeto.httpservice.framework.net;

import java.io.Serializable;

/**
 * Envelope base of the response models: only the error code lives here, each model declares its
 * own msg and data. error != 0 is turned into a NetError by NetTransformers.handleResult.
 */
public class BaseModel implements Serializable, ResponseResult {

    private int error;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public boolean isAuthError() {
        return false;
    }

    @Override
    public boolean isNull() {
        return false;
    }
}
