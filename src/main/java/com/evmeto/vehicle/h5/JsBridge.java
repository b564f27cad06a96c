/*
 * Lets a WebView page call into the app through two JavaScript-exposed methods. dispatchEvent only
 * logs. dispatchInvocation also handles User.logout: it requests logout, opens MainActivity, and
 * reports back to the page through sendCallback. sendCallback builds a call to DYBridge.__callback
 * on a computation thread and evaluates it on the main thread. escapeJsString protects every
 * string argument placed inside single quotes.
 */
package com.evmeto.vehicle.h5;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.evmeto.lib.dylog.DYLogManager;
import com.evmeto.lib.utils.ActivityUtils;
import com.evmeto.vehicle.application.session.AccountManager;
import com.evmeto.vehicle.homepage.MainActivity;

import app.base.AppContextHolder;

import java.io.Serializable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class JsBridge {

    /**
     * Stays null when the no-argument constructor is used; logout then opens no activity and sends
     * no callback.
     */
    private WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    public JsBridge() {
    }

    @JavascriptInterface
    public void dispatchEvent(String clazz, String method, String params, String callbackId) {
        DYLogManager.logInfo("DYWeb", "dispatchEvent: clazz=" + clazz + ", method=" + method + ", params=" + params + ", callbackId=" + callbackId);
    }

    @JavascriptInterface
    public String dispatchInvocation(String clazz, String method, String params, String callbackId) {
        DYLogManager.logInfo("DYWeb", "dispatchInvocation: clazz=" + clazz + ", method=" + method + ", params=" + params + ", callbackId=" + callbackId);
        // Only this class/method pair is handled; every other invocation just logs and returns an
        // empty string.
        if ("User".equals(clazz) && "logout".equals(method)) {
            navigateToHome();
            // The reply goes out as an "invoke" callback with status 0 and null data.
            sendCallback(webView, callbackId, false, 0, "logout成功", null);
        }
        return "";
    }

    private void navigateToHome() {
        // The logout Observable is subscribed with no handlers, so its result and any error are
        // ignored.
        AccountManager.requestLogout().subscribe();
        if(webView != null) {
            Activity activity = ActivityUtils.getActivity(webView);
            if (activity != null) {
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
        }
    }

    /**
     * Returns true as soon as the callback is scheduled, not when the page has received it.
     */
    private boolean sendCallback(final WebView view, final String callbackId, final boolean isEvent, final int status, final String message, Object data) {
        if (view == null) {
            return false;
        }

        final String type = isEvent ? "event" : "invoke";
        Observable.just(data).subscribeOn(Schedulers.computation())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("javascript:DYBridge.__callback(");
                        sb.append("'").append(escapeJsString(callbackId)).append("'").append(",");
                        sb.append("'").append(type).append("'").append(",");
                        sb.append(status).append(",");
                        sb.append("'").append(escapeJsString(message)).append("'").append(",");
                        // Example: null data fails both checks and is appended as the text null,
                        // giving javascript:DYBridge.__callback('id','invoke',0,'msg',null);.
                        // Serializable data is written as unquoted fastjson text.
                        if (o instanceof String) {
                            sb.append("'").append(escapeJsString((String) o)).append("'");
                        } else if (o instanceof Serializable) {
                            sb.append(com.alibaba.fastjson.JSON.toJSONString(o));
                        } else {
                            sb.append(o);
                        }
                        sb.append(");");
                        return sb.toString();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                view.evaluateJavascript(s, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors while building or evaluating the script are printed only in debug builds.
                if (AppContextHolder.isDebug) {
                    throwable.printStackTrace();
                }
            }
        });
        return true;
    }

    private static String escapeJsString(String value) {
        // A null argument becomes the literal text "null".
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    out.append("\\\\");
                    break;
                case '\'':
                    out.append("\\'");
                    break;
                case '"':
                    out.append("\\\"");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

}
