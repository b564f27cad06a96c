package com.evmeto.httpservice.auth

import android.os.SystemClock
import app.api.ApiConfig
import app.api.ApiServices
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.math.abs

/**
 * 授权接口服务器时间服务
 */
object ServerTime {

    /**
     * -1 means no correction, and serverTime then falls back to the device wall clock.
     */
    private var timeOffset = -1L

    private object TimestampSubscriber : ObservableOnSubscribe<Long> {
        private class TimestampCallback internal constructor(private val emitter: ObservableEmitter<Long>) : Callback<JSONObject> {

            override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
                val json = response.body()
                if (json != null && json.optInt("error") == 0) {
                    // The server sends seconds; for example, data 1000 becomes 1000000 ms.
                    val s = json.optLong("data") * 1000
                    // The offset is set only when drift exceeds five minutes (300000 ms); smaller
                    // drift leaves any earlier offset unchanged.
                    if (abs(s - System.currentTimeMillis()) > (5 * 60 * 1000)) {
                        // Anchored to elapsedRealtime, so later wall-clock changes do not shift
                        // serverTime.
                        ServerTime.timeOffset = s - SystemClock.elapsedRealtime()
                    }
                }
                emitter.onNext(ServerTime.getServerTime())
                emitter.onComplete()
            }

            /**
             * Failure still emits the current best time and completes, never signalling an error.
             */
            override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                emitter.onNext(ServerTime.getServerTime())
                emitter.onComplete()
            }
        }

        override fun subscribe(it: ObservableEmitter<Long>) {
            val url = ApiConfig.pcApiBase + "/timestamp"
            ApiServices.defaultApi.fetchRoomBatch(url).enqueue(TimestampCallback(it))
        }
    }

    @JvmStatic
    fun fetchServerTime(): Observable<Long>
        = Observable.create(TimestampSubscriber)


    @JvmStatic
    fun getServerTime(): Long
        = if (timeOffset < 0) {
            System.currentTimeMillis()
        } else SystemClock.elapsedRealtime() + timeOffset
}
