/*
 * Declares two GETs without parameters against apiTvBase, for the tab category list and the hot
 * tab categories, each returned as an Observable.
 */
package app.api.endpoint;

import com.evmeto.httpservice.model.HeaderCateModel;
import com.evmeto.httpservice.model.HeaderHotCateModel;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface TabCateApi {

    @GET("/live/Cate/getTabCate1List")
    Observable<HeaderCateModel> fetchTabCates();

    @GET("/live/cate/gettabreccate2s")
    Observable<HeaderHotCateModel> fetchHotTabCates();
}
