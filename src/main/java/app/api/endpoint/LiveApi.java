/*
 * Declares the live, video, follow and category requests of the client built on apiTvHost. Each
 * method maps a server path to a model and returns either a Call, which the caller executes or
 * enqueues, or an RxJava Flowable. Several paths are declared more than once with different
 * parameter shapes or return types, so one endpoint can be read into different types. Every path
 * starts with a slash, so Retrofit resolves it from the host root.
 */
package app.api.endpoint;

import com.evmeto.httpservice.framework.net.gson.Unwrapped;
import com.evmeto.httpservice.model.AllLiveModel;
import com.evmeto.httpservice.model.AuthorShowListModel;
import com.evmeto.httpservice.model.CancelFollowModel;
import com.evmeto.httpservice.model.IsFollowModel;
import com.evmeto.httpservice.model.LastLiveRecoModel;
import com.evmeto.httpservice.model.LiveHistoryModel;
import com.evmeto.httpservice.model.LiveModel;
import com.evmeto.httpservice.model.LiveRoomsModel;
import com.evmeto.httpservice.model.LoginCallServerModel;
import com.evmeto.httpservice.model.MainBannerModel;
import com.evmeto.httpservice.model.OmmAndLookBackInfo;
import com.evmeto.httpservice.model.RecoLiveRoomModel;
import com.evmeto.httpservice.model.RegularCateListModel;
import com.evmeto.httpservice.model.RoomModel;
import com.evmeto.httpservice.model.TabCate2Model;
import com.evmeto.httpservice.model.VideoAuthorModel;
import com.evmeto.httpservice.model.VideoModel;
import com.evmeto.httpservice.model.VideoRemindBean;
import com.evmeto.httpservice.model.VideoRemindModel;
import com.evmeto.httpservice.model.VodListModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LiveApi {

    /**
     * In each form-encoded post, token goes in the URL query and up_id in the form body; Retrofit
     * rejects a form-encoded method that has no field.
     */
    @FormUrlEncoded
    @POST("/Videonc/Myfollow/cancelFollow")
    Flowable<CancelFollowModel> cancelFollow(@Query("token") String token, @Field("up_id") String up_id);

    @GET("/video/videoroomlist/getAuthorRecVideoList")
    Flowable<VodListModel> fetchAuthorVodList(@Query("up_id") String up_id, @Query("offset") String offset, @Query("limit") String limit, @Query("sort") String sort);

    @GET("/lapi/interact/tv/top")
    Call<MainBannerModel> fetchMainBanners();

    @GET("/live/Cate/getTabCate2List")
    Call<TabCate2Model> fetchTabCate2s(@Query("tab_id") int tabId);

    /**
     * The roomlist path is declared three times: here with int ids and client_sys, in
     * fetchAllLiveRooms with a free map, and in fetchLiveRooms with a String cateId and a
     * Flowable.
     */
    @GET("/gv2api/rkc/roomlist")
    Call<RoomModel> fetchRoomList(@Query("cateType") int cateType, @Query("cateId") int cateId, @Query("limit") int limit, @Query("offset") int offset, @Query("client_sys") String client_sys);

    @GET("/video/video/getListV2")
    Call<VideoModel> fetchVideoList(@Query("cate_type") int cateType, @Query("cate_id") String cateId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The roomId argument is sent as the form field ids.
     */
    @FormUrlEncoded
    @POST("/api/v1/room_batch")
    Call<LiveHistoryModel> fetchRoomBatch(@Field("ids") String roomId);

    @GET("/mgapi/livenc/home/getRecList")
    Call<RecoLiveRoomModel> fetchRecLiveRooms(@Query("token") String token, @Query("limit") int limit, @Query("offset") int offset);

    @Unwrapped
    @GET("/Video/videoinfo/getOmnOrLiveVod")
    Call<OmmAndLookBackInfo> fetchOmmOrLookBack(@Query("vid") String vid, @Query("up_id") String up_id, @Query("show_id") String show_id);

    /**
     * Token goes in the query, while every entry of the map goes in the form body.
     */
    @FormUrlEncoded
    @POST("/Livenc/User/getFollowRoomList")
    Call<LiveModel> fetchFollowRooms(@Query("token") String token, @FieldMap Map<String, String> map);

    /**
     * A null key or value in this map makes Retrofit throw when the request is built.
     */
    @GET("/gv2api/rkc/roomlist")
    Call<AllLiveModel> fetchAllLiveRooms(@QueryMap Map<String, String> map);

    @GET("/gv2api/rkc/roomlist")
    Flowable<LiveRoomsModel> fetchLiveRooms(@Query("cateType") int cateType, @Query("cateId") String cateId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * fetchAuthorVodList targets a different path and sends a sort value, while this call sends
     * useNew; both take offset and limit as Strings.
     */
    @GET("/video/VideoRoomList/getAuthorVidList")
    Flowable<VodListModel> fetchAuthorVideos(@Query("up_id") String up_id, @Query("offset") String offset, @Query("limit") String limit, @Query("useNew") String useNew);

    @GET("/user/task/loginTask")
    Call<LoginCallServerModel> fetchLoginTask(@Query("token") String token);

    @GET("/videonc/home/getRecVideoList")
    Call<VideoModel> fetchRecVideos(@Query("bizCode") String bizCode, @Query("limit") int limit, @Query("offset") int offset);

    @Unwrapped
    @FormUrlEncoded
    @POST("/Videonc/Myfollow/cancelFollow")
    Call<String> cancelFollowResult(@Query("token") String token, @Field("up_id") String up_id);

    /**
     * Here offset and limit are ints, sent as decimal query text.
     */
    @GET("/video/auth/getAuthorShowList")
    Flowable<AuthorShowListModel> fetchAuthorShows(@Query("up_id") String up_id, @Query("offset") int offset, @Query("limit") int limit);

    @GET("/live/cate/mGetCate2")
    Call<RegularCateListModel> fetchCate2List(@Query("cate2_id") String cate2_id);

    @Unwrapped
    @FormUrlEncoded
    @POST("/Videonc/Myfollow/isFollow")
    Call<IsFollowModel.Status> checkFollowStatus(@Query("token") String token, @Field("up_id") String up_id);

    @GET("/live/room/getLastLiveToRecomInfo")
    Flowable<LastLiveRecoModel> fetchLastLiveReco(@Query("rid") String rid);

    @FormUrlEncoded
    @POST("/Videonc/Myfollow/isFollow")
    Flowable<IsFollowModel> checkFollowState(@Query("token") String token, @Field("up_id") String up_id);

    @GET("/video/auth/getInfo")
    Flowable<VideoAuthorModel> fetchAuthorInfo(@Query("up_id") String up_id);

    @Unwrapped
    @FormUrlEncoded
    @POST("/videonc/myfollow/addFollowRemind")
    Call<VideoRemindBean> addFollowRemindCall(@Query("token") String token, @Field("up_id") String up_id);

    @FormUrlEncoded
    @POST("/videonc/myfollow/addFollowRemind")
    Flowable<VideoRemindModel> addFollowRemind(@Query("token") String token, @Field("up_id") String up_id);
}
