package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 直播间广告内容
 */
data class RtmpGgAd(
    /**
     * 视频广告地址
     */
    @field:SerializedName("videop")
    val videoP: String?,
    val play1: String?,
    val play2: String?,
    val play3: String?,
    val play4: String?

) : Serializable
