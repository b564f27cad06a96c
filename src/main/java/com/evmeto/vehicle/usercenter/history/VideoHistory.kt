/*
 * Keeps watched videos newest first in memory and writes the full list as JSON under the key
 * "videos" each time one is added. Adding a video whose vid is already present moves it to the
 * front instead of duplicating it.
 */
package com.evmeto.vehicle.usercenter.history

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.evmeto.lib.utils.KvStore

object VideoHistory {

    val instance get() = this

    private val storage: KvStore by lazy {
        KvStore.getStore("WatchedVideoHistoryNew")
    }

    private val videoHistory = mutableListOf<VideoHistoryBean>()

    init {
        val content = storage.getString("videos")
        val beans = try {
            JSON.parseArray(content, VideoHistoryBean::class.java)
        } catch (e: JSONException) {
            null
        }
        beans?.forEach { bean ->
            bean?.let { videoHistory.add(it) }

        }

    }

    fun addVideo(video: VideoHistoryBean) {
        if (videoHistory.contains(video)) {
            videoHistory.remove(video)
        }
        videoHistory.add(0, video)
        val content = JSON.toJSONString(videoHistory)
        storage.putString("videos", content)
    }

    fun hasVideos(): Boolean {
        return videoHistory.size > 0
    }

    fun getVideos(): List<VideoHistoryBean> {
        // Returns the backing list itself, so callers see later additions and clears.
        return videoHistory
    }

    fun clearVideos() {
        videoHistory.clear()
        storage.clear()
    }

}
