/*
 * Describes one watched video for the JSON history. Two beans count as the same video when their
 * vid matches, which lets VideoHistory move a re-watched video to the front.
 */
package com.evmeto.vehicle.usercenter.history

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class VideoHistoryBean : Serializable {
    @JSONField(name = "vid")
    var vid: String? = null
    @JSONField(name = "picUrl")
    var picUrl: String? = null
    @JSONField(name = "title")
    var title: String? = null
    @JSONField(name = "author")
    var author: String? = null
    @JSONField(name = "during")
    var during: String? = null
    @JSONField(name = "viewNum")
    var viewNum: String? = null
    @JSONField(name = "cateName")
    var cateName: String? = null
    @JSONField(name = "time")
    var time: Long? = null

    override fun equals(other: Any?): Boolean {
        return other is VideoHistoryBean && other.vid == this.vid
    }

    override fun hashCode(): Int {
        // A null vid hashes to 0.
        return vid.hashCode()
    }
}
