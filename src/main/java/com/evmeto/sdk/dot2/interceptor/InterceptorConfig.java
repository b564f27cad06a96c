/*
 * One interception rule: dots are selected by eventKey or extKey, and forceUpload sends them
 * immediately to url. The constructor's paramKey is stored as extKey.
 */
package com.evmeto.sdk.dot2.interceptor;

public class InterceptorConfig {

    public InterceptorConfig(String eventKey, String paramKey, String url, boolean forceUpload) {
        this.eventKey = eventKey;
        this.extKey = paramKey;
        this.forceUpload=forceUpload;
        this.url = url;
    }

    public String eventKey;
    public String extKey;
    public String url;
    public boolean forceUpload;

}
