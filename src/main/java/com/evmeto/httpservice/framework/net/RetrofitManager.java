package com.evmeto.httpservice.framework.net;

/**
 * Another name of BaseApi.
 */
public class RetrofitManager {

    public static BaseApi getInstance() {
        return BaseApi.getInstance();
    }
}
