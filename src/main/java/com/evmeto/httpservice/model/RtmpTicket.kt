/*
 * Carries one live-stream ticket record that Gson fills from JSON, each @SerializedName mapping a
 * snake_case key onto a property. Every value, prices and times included, stays a String, so any
 * numeric or date parsing happens in callers. The class is Serializable, so the whole record,
 * nested list included, can go through Java serialization.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, so keys
 * absent from the JSON keep "" or null; rateBeanList is private and so unreadable outside the
 * class.
 */
data class RtmpTicket(
        @SerializedName("room_id")
        val id: String = "",
        @SerializedName("rtmp_cdn")
        val cdn: String = "",
        @SerializedName("rtmp_live")
        val live: String = "",
        @SerializedName("rtmp_url")
        val url: String = "",
        @SerializedName("rate_switch")
        val rate: String = "",
        @SerializedName("expire_time")
        val expireTime: String = "",
        @SerializedName("ticket_id")
        val ticketId: String = "",
        @SerializedName("price")
        val price: String = "",
        @SerializedName("start_time")
        val startTime: String = "",
        @SerializedName("end_time")
        val endTime: String? = null,
        @SerializedName("is_forever")
        val statues: String? = null,
        @SerializedName("trail_seconds")
        val trailTimes: String? = null,
        @SerializedName("need_pay")
        val needPay: String? = null,
        @SerializedName("cdns")
        val cdns: String? = null,
        @SerializedName("payment_mode")
        val paymentMode: String? = null,
        @SerializedName("is_pay")
        val isPay: String? = null,
        @SerializedName("ticket_name")
        val ticketName: String? = null,
        @SerializedName("rate")
        val bitrate: String? = null,
        @SerializedName("show_start")
        val showStart: String? = null,
        @SerializedName("show_end")
        val showEnd: String? = null,
        @SerializedName("wait_time")
        val waitTime: String? = null,
        @SerializedName("ticket_privilege_m")
        val privilegeUrl: String? = null,
        @SerializedName("ticket_effect_type")
        val effectType: String? = null,
        @SerializedName("rateSetting")
        private val rateBeanList: List<RtmpTicket>? = null
):Serializable
