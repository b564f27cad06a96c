/*
 * Derives a hash id from the tail of video_url.
 */
package com.evmeto.httpservice.model

/**
 * Splits on "/" and keeps the last piece, so "v/x/ab12" gives "ab12", a trailing slash gives "",
 * and a null video_url leaves "".
 */
val SearchVideoDataModel.hashId: String get() {
    var hashId = ""
    video_url?.run {
        var split = this.split("/")
        hashId = split.last()
    }

    return hashId
}
