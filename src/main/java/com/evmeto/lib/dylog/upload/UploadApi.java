/*
 * Retrofit endpoints for the log server, each taking an absolute @Url that Retrofit uses in place
 * of the base URL. getRequest sends its map as query parameters. The multipart posts send text
 * parts plus one file: uploadAttachment for the log zip and uploadFile for attachments.
 */
package com.evmeto.lib.dylog.upload;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UploadApi {
    @GET
    Call<ResponseBody> getRequest(@Url String url, @QueryMap Map<String, String> map);

    /**
     * 上传文件
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadFile(@Url String url, @PartMap HashMap<String, RequestBody> map, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Call<ResponseBody> uploadAttachment(@Url String url, @PartMap HashMap<String, RequestBody> map, @Part MultipartBody.Part file);
}
