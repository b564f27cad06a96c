/*
 * Signs every request sent by the log uploader's OkHttp client. intercept fixes a timestamp and
 * computes an auth string from the original request. It then rebuilds the request with a
 * client_sys query parameter and device, channel, user-agent, time and auth headers. buildAuth
 * gathers the URL path, query parameters and form fields into maps. signParams adds aid,
 * client_sys and time, flattens both maps into parallel key and value arrays, and hands them to
 * MakeUrlClient.newmakeUrl with the server code from DYLogEncryptionUtils.
 */
package com.evmeto.lib.dylog.sign;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.evmeto.lib.dylog.DYLogManager;
import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.utils.AppIdHolder;
import com.evmeto.lib.utils.AppVersionUtils;
import com.evmeto.lib.utils.ChannelUtils;
import com.orhanobut.logger.f_2;

import app.base.AppContextHolder;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    /**
     * URLEncoder turns spaces in the model or release into +, and a failed encoding leaves that
     * piece empty. Example: model Pixel 7 on release 13 gives android/<version> (android 13; ;
     * Pixel+7).
     */
    private String buildUserAgent() {
        String vendor = "";
        String os = "";
        try {
            vendor = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            f_2.a(e);
        }
        try {
            os = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e) {
            f_2.a(e);
        }
        return "android/" + AppVersionUtils.getVersionName() + " (android " + os + "; ; " + vendor + ")";
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // A configured time of 0 means the current time in whole seconds; any other configured
        // value is sent unchanged. The same string goes into both the time header and the
        // signature.
        String time = String.valueOf(DYLogManager.getConfig().getTime() == 0 ? System.currentTimeMillis() / 1000 : DYLogManager.getConfig().getTime());
        Request request = chain.request();
        HttpUrl headers = request.url().newBuilder().addQueryParameter("client_sys", "android").build();
        // The signature is computed from the request before client_sys is added to its URL;
        // signParams puts client_sys into the signed set itself.
        String auth = buildAuth(request, time);
        Request.Builder builder = request.newBuilder();
        builder.url(headers);
        builder.addHeader("User-Device", buildDeviceInfo());
        builder.addHeader("aid", "android1");
        builder.addHeader("channel", ChannelUtils.getChannelId());
        builder.addHeader("User-Agent", buildUserAgent());
        builder.addHeader("time", time);
        builder.addHeader("auth", auth);
        return chain.proceed(builder.build());
    }

    /**
     * Path segments api and log become api/log?. A trailing slash adds an empty segment, giving
     * api/log/?, and a root path with its one empty segment gives just ?.
     */
    private String buildAuth(Request request, String time) {
        Map<String, String> headers = new HashMap<>(), params = new HashMap<>();
        collectHeaders(request, headers);
        collectBodyParams(request, params);
        StringBuilder sb = new StringBuilder();
        List<String> pathSegments = request.url().pathSegments();
        for (String pathItem : pathSegments) {
            sb.append(pathItem).append("/");
        }
        if (sb.length() != 0) {
            sb.replace(sb.length() - 1, sb.length(), "?");
        }
        return signParams(AppContextHolder.context, sb.toString(), headers, params, time);
    }

    /**
     * A later field with the same name overwrites the earlier one, so each name is signed once.
     */
    private void collectBodyParams(Request request, Map<String, String> params) {
        RequestBody body = request.body();
        if (body != null) {
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                for (int i = 0, count = formBody.size(); i < count; i++) {
                    params.put(formBody.name(i), formBody.value(i));
                }
            } else if (body instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) body;
                List<MultipartBody.Part> parts = multipartBody.parts();
                if (parts != null && parts.size() > 0) {
                    for (MultipartBody.Part part : parts) {
                        // Parts typed text/plain, like the uploader's metadata fields, fail this
                        // test and are left out.
                        if (isFormPart(part.body().contentType())) {
                            Headers partHeaders = part.headers();
                            String contentDisposition = partHeaders == null ? null : partHeaders.get("Content-Disposition");
                            if (contentDisposition != null && contentDisposition.contains("form-data; name=")) {
                                String key = parseFormFieldName(contentDisposition);
                                String value = readPartContent(part);
                                if (key != null && value != null) {
                                    params.put(key, value);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the URL query parameters, not HTTP headers; for a repeated name only its first value
     * is kept.
     */
    private void collectHeaders(Request request, Map<String, String> params) {
        HttpUrl headers = request.url();
        if (headers != null) {
            Set<String> names = headers.queryParameterNames();
            for (String name : names) {
                String value = headers.queryParameter(name);
                params.put(name, value);
            }
        }
    }

    /**
     * Sends Base64 of <appId>|v<version> without line breaks; the bytes use the platform default
     * charset.
     */
    private String buildDeviceInfo() {
        String id = AppIdHolder.getAppId() + "|v" + AppVersionUtils.getVersionName();
        return new String(Base64.encode(id.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Takes the text after the first = and drops its first and last characters, the quotes:
     * form-data; name="deviceId" gives deviceId. A value of two characters or fewer, such as "",
     * yields null.
     */
    private String parseFormFieldName(String contentDisposition) {
        String[] keyVals = contentDisposition.split("=");
        String name = keyVals.length > 1 ? keyVals[1] : null;
        if (name != null && name.length() > 0) {
            int end = name.length() - 1;
            if (end > 1) {
                name = name.substring(1, end);
            } else {
                name = null;
            }
        } else {
            name = null;
        }
        return name;
    }

    /**
     * A part without a content type counts as a form field; otherwise its subtype must contain
     * form, as in form-data or x-www-form-urlencoded.
     */
    private boolean isFormPart(MediaType mediaType) {
        return mediaType == null ? true : (mediaType != null && mediaType.subtype() != null && mediaType.subtype().contains("form"));
    }

    private String readPartContent(MultipartBody.Part part) {
        return null;
    }

    /**
     * The lock serializes calls, including the MakeUrlClient call. aid, client_sys and time
     * overwrite any query parameter with the same name. Keys and values stay paired by index in
     * HashMap iteration order, and with no body fields the params arrays are null.
     */
    private synchronized String signParams(Context context, String api, Map<String, String> reqHeaders, Map<String, String> reqParams, String time) {
        if (reqHeaders == null) {
            reqHeaders = new HashMap<>();
        }
        reqHeaders.put("aid", DYLogEncryptionUtils.getAppId());
        reqHeaders.put("client_sys", DYLogEncryptionUtils.clientSys);
        reqHeaders.put("time", time);

        String[] headers = new String[reqHeaders.size()];
        String[] headersValues = new String[reqHeaders.size()];

        Iterator<String> it = reqHeaders.keySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            headers[i] = it.next();
            headersValues[i] = reqHeaders.get(headers[i]);
            i++;
        }

        String[] params = null;
        String[] paramsValues = null;
        if (reqParams != null && reqParams.size() > 0) {
            params = new String[reqParams.size()];
            paramsValues = new String[reqParams.size()];
            Iterator<String> itor = reqParams.keySet().iterator();
            i = 0;
            while (itor.hasNext()) {
                params[i] = itor.next();
                paramsValues[i] = reqParams.get(params[i]);
                i++;
            }
        }
        return MakeUrlClient.getInstance().newmakeUrl(context, api, headers, headersValues, params, paramsValues, DYLogEncryptionUtils.getServerCode(), 1);
    }
}
