package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @desc 直播视频信息
 */
data class RtmpStream(

        @SerializedName("short_raten")
        var short_raten: String? = null,//显示画质的ui文本：比如普清、标清

        @SerializedName("cdns")
        var cdns: String? = null,//拉流的cdn例子：hs, dlhs, al, ws, tct, ak, dlak

        @SerializedName("room_id")
        var roomId: String? = null,//房间id，与传入房间号相同

        @SerializedName("rtmp_cdn")
        var rtmpCdn: String? = null,//渲染使用的cdn id用于和rateBeanList中的cdnId对应：ak

        /**
         * 这儿总结下流号为 xxxx_cdn 和 rtmp_cdn 的区别：
         * xxxx_cdn 的区别是，这个是在通过 CurrentCdnConfig 中的 xxxx_cdn 字段从 CdnModel 中获取到 CdnBean 然后再获取到cdn信息，它是显示给用户看的;
         *          而 rtmp_cdn 这是后台通过算法给返回的 ，这个就只有上报流时用到;
         *          rtmp_live 显示给用户看的，以及上报给服务器，但是在换画质的时候不能被替换，rtmp_multirate 则是可以
         */

        @SerializedName("rtmp_live")
        var rtmpLive: String? = null,             //当前流号 live_cdn 给的一般是：房间号_bd|房间号_hr 这个并非是拼接的

        @SerializedName("rtmp_url")
        var rtmpUrl: String? = null,                //播放rtmpLive的根地址

        @SerializedName("rateSwitch")
        var rateSwitch: String? = null,              //ShortRater切换画质的字段，与RtmpRate 中的 isSwitch 一样

        @SerializedName("cdnsWithName")
        var lineBeans: List<RtmpLine>? = null,            //每条线路的详细信息，通过线路id对应 cdns ，每个线路包含一个或多个画质

        @SerializedName("eticket")
        var eTicket: RtmpTicket? = null,             //付费视频信息，

        @SerializedName("is_pass_player")
        var isPassPlayer: String? = null,            //是否有密码视频信息 1：有密码；0:没密码

        @SerializedName("owner_uid")
        var ownerUid: String? = null,                     //房主ID

        @SerializedName("ggad")
        var gGad: RtmpGgAd? = null,                           //播放器黑屏下的广告信息

        @SerializedName("mixed_url")
        var mixedUrl: String? = null,                      //混合流字段 混合流配置

        @SerializedName("p2p")
        var p2p: String? = "0", //0->开启，1->关闭, P2P的开关

        @SerializedName("p2pext")
        var p2pext: String? = "0", //0->开启，1->关闭，

        @SerializedName("p2pCid")
        var p2pCid: String? = "0",

        @SerializedName("rate")
        var rate: String? = null,

        //音频，默认为null
        @SerializedName("audio_url")
        var audioUrl: String? = null,

        @SerializedName("player_1")
        //播放内核，0表示TX，1表示自研 默认是自研 只针对点播，如果没有则传0
        var player1: String? = null,

        @SerializedName("rateSetting")
        var rateBeanList: List<RtmpLiveRate>? = null,      //当前流可以切换的画质

        @SerializedName("highBit")
        var isHightBitrate: String? = null,

        @SerializedName("clientIP")
        var clientIP: String? = null
) : Serializable {

    /** The address the player opens, see getVideoUrl. */
    val videoUrl: String get() = getVideoUrl()

    // Values compared with RtmpStream fields by the top-level helpers; isPassword() checks
    // isPassPlayer against ROOM_TYPE_PWD.
    companion object {
        /**
         * Kept as strings because isPassPlayer is parsed as a String. Only an exact "1" counts as
         * protected; null, "0" or any other text reads as no password.
         */
        const val ROOM_TYPE_PWD = "1"
        const val ROOM_TYPE_NO_PWD = "0"

        /**
         * These error codes are Int, unlike the String room-type flags above, so compare them as
         * numbers rather than with TextUtils.equals.
         */
        const val ERROR_ROOMID = 101
        const val ERROR_ROOM_DEBAR = 111
        const val ERROR_IP_DEBAR = 112
        const val ERROR_ROOM_CLOSE = 114

        /**
         * 付费类型:
         * -1 免费类型
         * 0S&H&L付费类型
         * 1 S&H付费类型
         * 2 S付费类型
         */
        const val PAYMENT_MODE_FREE = -1
        /**
         * Paid modes start at 0, so an Int left at its default of 0 means the S&H&L paid mode, not
         * free. Free has to be set explicitly as -1.
         */
        const val PAYMENT_MODE_S_H_L = 0
        const val PAYMENT_MODE_S_H = 1
        const val PAYMENT_MODE_S = 2
    }

}
