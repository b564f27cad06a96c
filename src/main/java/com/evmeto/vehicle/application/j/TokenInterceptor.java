/*
 * After each request with a non-empty "token" query parameter, reads the server's JSON "error"
 * code from the response and reacts to it. parseErrorCode maps the code to three outcomes:
 * refresh, re-login or nothing. On refresh, fetchShortToken posts the stored long token to the
 * passport host, saves the returned SSO token through AccountManager, and returns the short token.
 * The request then gets a new token, is re-signed by signRequest and sent once more. A failed
 * refresh or a re-login case calls initServices. AccountManager's token store is the state shared
 * between the refresh and the retried request.
 */
package com.evmeto.vehicle.application.j;

import android.text.TextUtils;

import com.evmeto.httpservice.auth.DeviceIdUtil;
import com.evmeto.httpservice.auth.KeyValue;
import com.evmeto.httpservice.auth.ServerTime;
import com.evmeto.httpservice.auth.UrlBuilder;
import com.evmeto.httpservice.auth.UrlSigner;
import com.evmeto.httpservice.auth.UserAgent;
import com.evmeto.httpservice.framework.net.NetClientFactory;
import com.evmeto.httpservice.model.SsoTokenBean;
import com.evmeto.vehicle.application.TVApplication;
import com.evmeto.vehicle.application.ActivityTracker;
import com.evmeto.vehicle.application.dialog.DialogHelper;
import com.evmeto.vehicle.application.log.LogUtil;
import com.evmeto.vehicle.application.session.AccountManager;
import com.evmeto.vehicle.application.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;
import app.module.impl.EventBus;
import app.module.impl.EventSubscriber;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInterceptor implements Interceptor {

    public static final String TAG = "d";

    /**
     * Synchronized so concurrent refreshes run one at a time. Returns null with no SSO token, with
     * an empty long token (after logout), or when the response is not successful.
     */
    private static synchronized String fetchShortToken() throws IOException {
        // With no stored SSO token there is nothing to refresh with, and nothing is logged out.
        SsoTokenBean ssoToken = AccountManager.getTokenStore().getSsoToken();
        if (ssoToken == null) {
            return null;
        }
        String longToken = ssoToken.getLongToken();
        if (TextUtils.isEmpty(longToken)) {
            AccountManager.logout();
            return null;
        }
        List<KeyValue> authParams = new ArrayList<>();
        authParams.add(new KeyValue("long_token", longToken));
        authParams.add(new KeyValue("biz_type", ApiConfig.clientType));
        // The same long_token and biz_type pairs go both into the signed path and into the POST
        // form body.
        String path = UrlBuilder.buildUrl(TVApplication.requireInstance(), "app/getShortToken?", null, authParams, false);
        String url = ApiConfig.passportHost + "/" + path;
        // This is a new client whose only added interceptor comes from NetClientFactory.create(),
        // not the chain that called intercept.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.addInterceptor(NetClientFactory.create());
        OkHttpClient client = builder.build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("long_token", longToken);
        formBuilder.add("biz_type", ApiConfig.clientType);
        FormBody formBody = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("User-Agent", UserAgent.INSTANCE.getUserAgent());
        requestBuilder.addHeader("User-Device", DeviceIdUtil.buildDeviceHeader(TVApplication.requireInstance()));
        requestBuilder.post(formBody);
        requestBuilder.url(url);
        Request request = requestBuilder.build();

        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            return null;
        }

        // string() reads the whole body and closes it, so the response needs no explicit close
        // after this.
        String jsonString = response.body().string();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A reply with no "error" field reads as -9999 and falls to default, which logs out.
            int errorCode = jsonObject.optInt("error", -9999);
            switch (errorCode) {
                case 0:
                    String ssoData = jsonObject.optString("data", "");
                    SsoTokenBean ssoTokenBean = JsonUtil.fromJson(ssoData, SsoTokenBean.class);
                    // The new token is saved before its short token is checked, so a bean with an
                    // empty short token is still stored and then logged out.
                    if (ssoTokenBean != null) {
                        AccountManager.instance.getTokenStore().saveSsoToken(ssoTokenBean);
                        if (ssoTokenBean.getShortToken() != null
                                && !TextUtils.isEmpty(ssoTokenBean.getShortToken().getShortToken())) {
                            return ssoTokenBean.getShortToken().getShortToken();
                        } else {
                            AccountManager.logout();
                        }
                    } else {
                        LogUtil.logError(TAG, "updateToken SsoTokenBean: unparsable data, length " + ssoData.length());
                        AccountManager.logout();
                    }
                    break;
                // These two codes are listed separately but act exactly like default.
                case 120012:
                case 120013:
                    AccountManager.logout();
                    break;
                default:
                    AccountManager.logout();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AccountManager.logout();
        }
        // Every path except a non-empty short token ends here with null.
        return null;
    }

    /**
     * Each call registers a fresh EventSubscriber and shows a dialog over the current top
     * activity. It runs when a refresh yields no token, or when parseErrorCode asks for re-login.
     */
    public void initServices() {
        EventBus.getInstance().register(new EventSubscriber());
        DialogHelper.showDialog(ActivityTracker.getTopActivity());
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        LogUtil.logDebug(TAG, "intercept request");
        Request request = chain.request();
        // The request is sent first; the token check and error parsing act only on its response.
        Response response = chain.proceed(request);
        LogUtil.logDebug(TAG, "intercept response");
        try {
            // Only requests carrying a token query parameter are inspected; others return without
            // their body being read.
            if (TextUtils.isEmpty(request.url().queryParameter("token"))) {
                // 没有token,直接返回原响应
                return response;
            }

            ResponseBody body = response.newBuilder().build().body();
            if (body == null) {
                return response;
            }
            MediaType contentType = body.contentType();
            // string() consumes the body, so the response is rebuilt with the buffered string
            // before any return, or the caller would get an empty stream.
            String bodyString = body.string();
            ResponseBody wrappedBody = ResponseBody.create(contentType, bodyString);

            Response.Builder builder = response.newBuilder();
            builder.body(wrappedBody);
            response = builder.build();

            // Example: a body of {"error":902} yields 0 and starts a refresh, while
            // {"error":10001} has already logged out and yields 1.
            int errcode = parseErrorCode(bodyString);
            switch (errcode) {
                case 0:
                    try {
                        // newToken only decides whether to retry; the value put on the URL comes
                        // from AccountManager.getAuthToken().
                        String newToken = fetchShortToken();
                        if (!TextUtils.isEmpty(newToken)) {
                            // 修改Token
                            HttpUrl url = chain.request().url();
                            HttpUrl.Builder urlBuilder = url.newBuilder();
                            urlBuilder.setQueryParameter("token", AccountManager.getAuthToken());
                            url = urlBuilder.build();

                            Request.Builder requestBuilder = chain.request().newBuilder();
                            requestBuilder.url(url);
                            // A request that also sends the token as a header gets the new one there.
                            if (chain.request().header("token") != null) {
                                requestBuilder.header("token", AccountManager.getAuthToken());
                            }
                            request = requestBuilder.build();

                            // Signing has to come after the token is replaced, because the
                            // signature is built from the final request.
                            request = signRequest(request);
                            LogUtil.logDebug(TAG, "retry intercept response");
                            // The retried response replaces the first one without being checked
                            // again, so a second token error is not refreshed.
                            response = chain.proceed(request);
                            LogUtil.logDebug(TAG, "retry intercept response");
                        } else {
                            initServices();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    initServices();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception above is only printed, and whichever response was last assigned is
        // returned.
        return response;
    }

    // 0: 需要刷新token并重试; 1: 需要重新登录; -1: 其他
    private static int parseErrorCode(String bodyString) {
        // Null input, text that is not JSON, or a missing "error" field all end as -1.
        if (bodyString != null) {
            try {
                JSONObject jsonObject = new JSONObject(bodyString);
                int errorCode = jsonObject.optInt("error", -9999);

                    switch (errorCode) {
                        case 901:
                        case 902:
                        case 903:
                        case 110008:
                            return 0;
                        case -9999:
                            return -1;
                        case -1:
                        case 10001:
                        case 120012:
                        case 120013:
                        case 130014:
                            // Parsing logs out as a side effect here, before intercept sees the 1
                            // and calls initServices.
                            AccountManager.logout();
                            return 1;
                        default:
                            return -1;
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    private Request signRequest(Request request) {
        HttpUrl url = request.url();
        String authKey = url.queryParameter("auth");
        long serverTime = ServerTime.getServerTime();
        // Integer division drops the milliseconds and then the seconds within the minute. Example:
        // 125999 ms → 125 s → 2 min → 120.
        long timeInSeconds = serverTime / 1000 / 60 * 60;

        // The signature is computed from the request as it stands, including the refreshed token.
        String auth = UrlSigner.buildAuthUrl(TVApplication.requireInstance(), request, timeInSeconds);

        // Without an auth query parameter, time and auth go in as headers. Otherwise
        // they are set on the URL.
        if (TextUtils.isEmpty(authKey)) {
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.header("time", String.valueOf(timeInSeconds));
            requestBuilder.header("auth", auth);
            return requestBuilder.build();
        } else {
            Request.Builder requestBuilder = request.newBuilder();
            HttpUrl.Builder urlBuilder = url.newBuilder();
            // The encoded setters insert the values as given and replace any existing time and
            // auth parameters rather than adding duplicates.
            urlBuilder.setEncodedQueryParameter("time", String.valueOf(timeInSeconds));
            urlBuilder.setEncodedQueryParameter("auth", auth);

            requestBuilder.url(urlBuilder.build());
            return requestBuilder.build();
        }
    }


}
