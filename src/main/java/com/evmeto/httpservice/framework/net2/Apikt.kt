package com.evmeto.httpservice.framework.net2

import app.api.ApiConfig
import app.api.endpoint.LiveApi
import app.api.endpoint.PlayerService
import app.api.endpoint.VideoService
import com.evmeto.httpservice.framework.net.BaseApi

class Apikt {
    companion object {

        /**
         * Each service is built once, on first use. VIDEO_SERVICE and PLAYER_SERVICE share
         * apiTvHost but create different interfaces.
         */
        private val VIDEO_SERVICE by lazy {
            BaseApi.getInstance().getRetrofit(ApiConfig.apiTvHost, "", null)
                    .create(LiveApi::class.java)
        }

        /**
         * This is the only service on playClientHost.
         */
        private val PLAYER_STREAM by lazy {
            BaseApi.getInstance().getRetrofit(ApiConfig.playClientHost, "", null)
                    .create(PlayerService::class.java)
        }
        /**
         * lazy is synchronized by default, so concurrent first calls build one instance.
         */
        private val PLAYER_SERVICE by lazy {
            BaseApi.getInstance().getRetrofit(ApiConfig.apiTvHost, "", null)
                    .create(VideoService::class.java)
        }
        fun getPlayerService(): VideoService{
            return PLAYER_SERVICE
        }

        fun getPlayerStream(): PlayerService {
            return PLAYER_STREAM
        }

        fun getVideoService(): LiveApi {
            return VIDEO_SERVICE
        }
    }
}
