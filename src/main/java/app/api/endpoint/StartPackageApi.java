/*
 * Fetches the static start-package JSON from mconfHost as a Flowable of AllLiveCateModel.
 */
package app.api.endpoint;

import com.evmeto.httpservice.model.AllLiveCateModel;

import io.reactivex.Flowable;

import retrofit2.http.GET;

public interface StartPackageApi {

    @GET("/package/tv_start.json")
    Flowable<AllLiveCateModel> fetchStartPackage();
}
