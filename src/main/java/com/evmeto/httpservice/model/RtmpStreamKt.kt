/*
 * Derives what the player and UI need from an RtmpStream: the selected quality's name, a quality
 * looked up by name, the address to open, and whether the stream is free, audio-only or
 * password-protected.
 */
package com.evmeto.httpservice.model

import android.text.TextUtils

fun findResolution(it: RtmpStream): String {
    var resolution: String = ""
    val rates = it.rateBeanList
    // The loop does not stop at a match, so the last selected rate wins; a non-empty list with
    // nothing selected returns "" and ignores short_raten.
    if (rates?.isNotEmpty() == true) {
        for (rate in rates) {
            if (rate.isSelect) {
                resolution = rate.name.toString()
            }

        }
    } else {
        val tmpResolution = it.short_raten
        resolution = if (tmpResolution.isNullOrBlank()) "" else tmpResolution
    }
    return resolution
}

/** findResolution of this stream, in the call form the top bar uses. */
@JvmName("findResolutionOf")
fun RtmpStream.findResolution(): String = findResolution(this)

fun findResolutionByName(it: RtmpStream?, targetName: String): RtmpLiveRate? {
    val rates = it?.rateBeanList
    if (it != null && rates?.isNotEmpty() == true) {
        for (rate in rates) {
            // Returns the first rate whose name equals targetName, and null when the stream or its
            // list is null or empty.
            if (TextUtils.equals(rate.name, targetName)) {
                return rate
            }
        }
    }
    return null
}

fun RtmpStream.getVideoUrl(): String
    {
        // mixedUrl takes precedence; otherwise rtmpUrl and rtmpLive are joined with "/".
        return if (!TextUtils.isEmpty(this.mixedUrl)) {
            this.mixedUrl.toString()
        } else {
            this.rtmpUrl + "/" + this.rtmpLive
        }
    }

/**
 * 是否是免费视频
 *
 * @return true 是，false 否
 */
val RtmpStream.isFreeVideo: Boolean get() {
    // Free when there is no ticket, or the ticket's ticketId is empty.
    return if (this.eTicket == null) {
        true
    } else {
        val eTicket = this.eTicket
        TextUtils.isEmpty(eTicket?.ticketId)
    }
}

/**
 * 是否为只有语音
 *
 * @return true 是，false 否
 */
fun RtmpStream.isOnlyAudio(): Boolean {
    return !TextUtils.isEmpty(this.audioUrl)
}

/**
 * 视频房间是否有密码
 *
 * @return true 有，false 无
 */
val RtmpStream.isPassword: Boolean get() {
    // Only "1" counts as a password; "0" or null gives false.
    return TextUtils.equals(RtmpStream.ROOM_TYPE_PWD, this.isPassPlayer)
}
