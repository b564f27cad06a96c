/*
 * Declares one GET for the recommended category rooms, returned as an Observable of
 * RecommendCateDataModel.
 */
package app.api.endpoint;

import com.evmeto.httpservice.model.RecommendCateDataModel;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface RecCateRoomApi {

    @GET("/live/home/getRecCateRoomList")
    Observable<RecommendCateDataModel> fetchRecCateRooms();
}
