/*
 * Declares Retrofit calls for room info, video details, danmu history, playback addresses and
 * follow actions. Each method returns an unexecuted Call, so the caller decides whether to execute
 * it synchronously or enqueue it. Both follow actions send the room ids in the form body and pass
 * token as a URL query parameter. getAppPlayer sends vid and nt as form fields. Every path starts
 * with a slash, so Retrofit resolves it against the host root of the base URL.
 */
package app.api.endpoint

import com.evmeto.httpservice.framework.net.gson.Unwrapped
import com.evmeto.httpservice.model.HistoryDanmuRes
import com.evmeto.httpservice.model.RtmpRoom
import com.evmeto.httpservice.model.VideoInfoResp
import com.evmeto.httpservice.model.VideoStreamResp
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VideoService {
    /**
     * 获取房间信息
     */
    @Unwrapped
    @GET("/live/room/info2/{roomId}")
    fun getRoomInfo(@Path("roomId") roomId: String): Call<RtmpRoom>

    /**
     * 批量取消关注
     */
    @Unwrapped
    @FormUrlEncoded
    @POST("/livenc/user/followCancelMany")
    fun cancelFollowMany(
        @Field("rids") rid: String,
        @Query("token") token: String
    ): Call<String>

    /**
     * 获取视频的详细信息
     */
    @Unwrapped
    @GET("/video/videoinfo/getvidinfo2")
    fun getVideoInfo(
        @Query("vid") vid: String
    ): Call<VideoInfoResp>

    /**
     * 添加关注提醒
     */
    @Unwrapped
    @FormUrlEncoded
    @POST("/livenc/user/followAddRemind")
    fun addFollowRemind(
        @Field("rid") rid: String,
        @Query("token") token: String
    ): Call<String>

    /**
     * 获取弹幕列表
     */
    @Unwrapped
    @GET("/video/videoinfo/getDanMu")
    fun getDanmu(
        @Query("vid") vid: String
    ): Call<HistoryDanmuRes>

    /**
     * 获取播放地址
     */
    @Unwrapped
    @FormUrlEncoded
    @POST("/videonc/Stream/getAppPlayer")
    fun getAppPlayer(
        @Field("vid") vid: String,
        @Field("nt") nt: String
    ): Call<VideoStreamResp>
}
