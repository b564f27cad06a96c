/*
 * Declares a Retrofit call that fetches a room's live stream: roomId fills the URL path, and each
 * params entry is added as a query parameter.
 */
package app.api.endpoint

import com.evmeto.httpservice.framework.net.gson.Unwrapped
import com.evmeto.httpservice.model.RtmpStream
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface PlayerService {
    /**
     * 获取直播流信息
     */
    @Unwrapped
    @GET("lapi/live/appGetPlayer/stream/{roomId}")
    fun getPlayerStream(@Path("roomId") roomId: String, @QueryMap params: Map<String, String>): Call<RtmpStream>
}
