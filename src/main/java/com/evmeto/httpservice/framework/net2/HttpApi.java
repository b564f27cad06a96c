/*
 * Each method takes a complete URL through @Url, which replaces the client's base URL, so one
 * interface serves any host. Parsing goes through BaseApi's converters.
 */
package com.evmeto.httpservice.framework.net2;

import com.evmeto.httpservice.framework.net.WrapperModel;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Requests to full URLs built by the caller, answered with a plain JSON object or a generic
 * envelope.
 */
public interface HttpApi {

    /**
     * Returns a Call, not a stream, and is parsed by BaseApi's JSONObject converter.
     */
    @GET
    Call<JSONObject> fetchRoomBatch(@Url String url);

    /**
     * The fields are URL-encoded into the body, with no extra headers.
     */
    @FormUrlEncoded
    @POST
    Flowable<WrapperModel<Object>> postForm(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * The map's headers are added to this call only.
     */
    @GET
    Flowable<WrapperModel<Object>> request(@Url String url, @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST
    Flowable<WrapperModel<Object>> request(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);
}
