/*
 * Replaces a response's streamed body with an in-memory copy of its bytes, keeping its content
 * type. The copy is made after the request has gone down the chain, and only for requests tagged
 * "byte". readAllBytes does the copy in 1024-byte chunks and closes the source stream.
 */
package com.evmeto.vehicle.application.j;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Buffers the whole body in memory only when String.valueOf(request.tag()) equals "byte"; every
 * other response passes through untouched.
 */
public class ByteBodyInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        try {

            // Builds a throwaway copy of the response only to read its body, which may be null; a
            // null body returns the response unchanged.
            ResponseBody body = response.newBuilder().build().body();
            if (body == null) {
                return response;
            }
            MediaType contentType = body.contentType();

            // String.valueOf turns a null tag into the text "null", so untagged requests never
            // match here.
            if (TextUtils.equals(String.valueOf(request.tag()), "byte")) {
                // Reading byteStream consumes the original body, so the response must be rebuilt
                // around the buffered copy.
                ResponseBody wrappedBody = ResponseBody.create(contentType, readAllBytes(body.byteStream()));

                Response.Builder builder = response.newBuilder();
                builder.body(wrappedBody);

                return builder.build();
            } else {
                return response;
            }
        } catch (Exception e) {
            // Any exception while buffering closes the response and is passed on to the caller.
            response.close();
            // The exception is rethrown unchanged after the close, so the caller still sees the
            // failure.
            throw e;
        }
    }

    /**
     * Loops until read returns -1, so an empty stream yields a zero-length array. Both streams are
     * closed only after a complete read.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (true) {
            int n = inputStream.read(buf);
            if (n == -1)
                break;
            bos.write(buf, 0, n);
        }
        bos.close();
        inputStream.close();
        return bos.toByteArray();
    }

}
