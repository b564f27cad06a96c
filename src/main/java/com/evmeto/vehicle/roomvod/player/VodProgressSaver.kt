package com.evmeto.vehicle.roomvod.player

import com.evmeto.lib.utils.KvStore

/**
 * vod视频播放进度记录器
 *
 * 记录某个vid对应的播放进度，注意这里不是记录播放历史
 */
object VodProgressSaver {

    /**
     * 记录某个视频的播放进度，vid -> progress
     * @param vid vid
     * @param progress 播放进度，不大于0时不记录
     */
    fun saveProgress(vid: String?, progress: Long) {
        // Blank ids and progress of zero or below are never written, so a 0 cannot overwrite an
        // earlier saved position.
        if (vid.isNullOrBlank() || progress <= 0L) return
        KvStore.getStore("key_video_progress_saver").putLong(vid, progress)
    }

    /**
     * 获取某个视频的上次播放进度
     * @param vid vid
     * @return 某个视频的上次播放进度，没有记录时为0
     */
    fun getProgress(vid: String?) : Long {
        if (vid.isNullOrBlank()) return 0L
        // A blank vid and a vid with no record both return 0, so callers cannot tell the two
        // apart.
        return KvStore.getStore("key_video_progress_saver").getLong(vid, 0L)
    }
}
