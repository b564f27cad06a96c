/*
 * Retrofit callback that decodes a response body into a Bitmap. onBitmapLoaded runs after a
 * successful decode. onLoadFailed runs on network failure, undecodable data, or any exception,
 * including a null body.
 */
package com.evmeto.vehicle.roomrtmp.playercontrol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BitmapCallback implements Callback<ResponseBody> {
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            if (bitmap != null) {
                onBitmapLoaded(bitmap);
            } else {
                onLoadFailed();
            }
        }catch (Exception e){
            onLoadFailed();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        onLoadFailed();
    }

    public abstract void onLoadFailed();
    public abstract void onBitmapLoaded(Bitmap bitmap);
}
