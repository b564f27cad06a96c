/*
 * Declares the search keyword and result calls on apiTvBase. Four methods hit the same index path
 * and differ only in the model that parses the reply. Each passes the label, page and limit values
 * the caller supplies.
 */
package app.api.endpoint;

import com.evmeto.httpservice.model.SearchAllModel;
import com.evmeto.httpservice.model.SearchAnchorModel;
import com.evmeto.httpservice.model.SearchGuessModel;
import com.evmeto.httpservice.model.SearchHotModel;
import com.evmeto.httpservice.model.SearchLiveModel;
import com.evmeto.httpservice.model.SearchVideoModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {

    @GET("/Live/Search/getTopKeyword")
    Call<SearchHotModel> fetchTopKeywords();

    @GET("/Live/Search/getKeywordRecommend")
    Call<SearchGuessModel> fetchKeywordGuess(@Query("kw") String keyword);

    @GET("/Live/Search/index")
    Call<SearchVideoModel> searchVideos(@Query("kw") String keyword, @Query("label") String label, @Query("page") int page, @Query("limit") int limit);

    /**
     * searchAll takes page and limit as Strings and the other three take them as ints; either way
     * they are sent as query text, so page 2 becomes page=2.
     */
    @GET("/Live/Search/index")
    Call<SearchAllModel> searchAll(@Query("kw") String keyword, @Query("label") String label, @Query("page") String page, @Query("limit") String limit);

    @GET("/Live/Search/index")
    Call<SearchAnchorModel> searchAnchors(@Query("kw") String keyword, @Query("label") String label, @Query("page") int page, @Query("limit") int limit);

    @GET("/Live/Search/index")
    Call<SearchLiveModel> searchLives(@Query("kw") String keyword, @Query("label") String label, @Query("page") int page, @Query("limit") int limit);
}
