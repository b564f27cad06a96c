/*
 * Carries a dylist of DanmuServerInfo entries and a dytime string, bound from JSON by Gson; either
 * may be null.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RtmpServers(
    @SerializedName("dylist")
    val dylist: List<DanmuServerInfo>?,
    @SerializedName("dytime")
    val dytime: String?
) : Serializable
