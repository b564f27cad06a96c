/*
 * Collects the signable parameters of an OkHttp request and passes them, with the path and time,
 * to UrlBuilder.buildSignedUrl, whose result is the auth string. The parameters are the query
 * parameters except client_sys, plus form fields from either a FormBody or multipart parts whose
 * media type is form-like or unset. The helper methods parse multipart parts: they check the media
 * type, read the field name from Content-Disposition, and read the body as UTF-8.
 */
package com.evmeto.httpservice.auth;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 鉴权加密 - java层实现
 */

public class UrlSigner {

    public static String buildAuthUrl(Context context, Request request, long time) {

        Map<String, String> urlMap = new HashMap<>();
        Map<String, String> formMap = new HashMap<>();

        //解析url参数
        HttpUrl httpUrl = request.url();
        if (httpUrl != null) {
            Set<String> paramNames = httpUrl.queryParameterNames();
            for (String paramName : paramNames) {
                // Skipped case-insensitively because buildSignedUrl adds client_sys itself. For a
                // repeated name, only the first value is used.
                if (!"client_sys".equalsIgnoreCase(paramName))//client_sys 在签名时统一添加
                    urlMap.put(paramName, httpUrl.queryParameter(paramName));
            }
        }

        //解析form表单参数
        RequestBody body = request.body();
        if (body != null) {
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    // A repeated form field keeps its last value, since later puts overwrite
                    // earlier ones.
                    formMap.put(formBody.name(i), formBody.value(i));
                }
            } else if (body instanceof MultipartBody) {
                MultipartBody req = (MultipartBody) body;
                List<MultipartBody.Part> parts = req.parts();
                if (parts != null && (parts.size() > 0)) {
                    for (MultipartBody.Part part : parts) {
                        MediaType type = part.body().contentType();
                        Headers headers = part.headers();
                        // Parts with a concrete non-form type, such as image/png, are not signed.
                        // Plain string fields made without a media type pass.
                        if (isFormMedia(type)) {
                            String header = headers == null ? null : headers.get("Content-Disposition");
                            if (header != null && header.contains("form-data; name=")) {
                                String name = extractQuotedValue(header);
                                String value = readPartBody(part);
                                if (name != null && value != null) {
                                    formMap.put(name, value);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Drops the leading slash and adds "?", e.g. "/api/v1/list" becomes "api/v1/list?". The
        // query string itself travels separately in urlMap.
        String url = httpUrl.encodedPath().substring(1) + "?";
        return UrlBuilder.buildSignedUrl(context, url, urlMap, formMap, time + "");
    }

    /**
     * Writes the part into an in-memory buffer and decodes it as UTF-8. Returns null on
     * IOException, so the caller skips that field.
     */
    public static String readPartBody(MultipartBody.Part part) {
        okio.Buffer buffer = new okio.Buffer();
        try {
            part.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the text after the first '=' up to any next '=' and strips its first and last
     * characters. For example, form-data; name="title" gives title, and name="" gives null because
     * the length is too short.
     */
    public static String extractQuotedValue(String header) {
        String[] split = header.split("=");
        String temp = split.length > 1 ? split[1] : null;
        String result = null;
        if (temp != null && temp.length() > 0) {
            int len = temp.length() - 1;
            if (len > 1)
                result = temp.substring(1, len);
        }
        return result;
    }

    public static boolean isFormMedia(MediaType type) {
        // A null media type counts as form data. Otherwise the subtype must contain "form", e.g.
        // x-www-form-urlencoded.
        return type == null || type.subtype().contains("form");
    }
}
