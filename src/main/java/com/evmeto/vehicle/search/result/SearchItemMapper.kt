/*
 * Adapts live-room and video search results to the shared CommonGridItem, so both kinds can be
 * shown by the same grid code. The top-level functions do the work, and the object forwards to
 * them.
 */
package com.evmeto.vehicle.search.result

import android.text.TextUtils
import com.evmeto.httpservice.model.SearchLiveDataModel
import com.evmeto.httpservice.model.SearchVideoDataModel
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.util.cleanString
import com.evmeto.vehicle.application.util.formatHotNum
import com.evmeto.xl.hd.R

/**
 * 将直播搜索结果转换为CommonGridItem
 */
fun convertLiveToGridItem(liveData: SearchLiveDataModel): CommonGridItem<SearchLiveDataModel> {
    // Null strings become "". The live card passes Pair(true, icon) and Triple(false, 0, ""),
    // while the video card flips both, so each kind fills a different optional slot.
    return CommonGridItem(
        liveData,
        liveData.roomSrc ?: "",
        Pair(true, liveData.icon ?: ""),
        liveData.room_name.cleanString(),
        liveData.nickname ?: "",
        Triple(false, 0, ""),
        Triple(
            !TextUtils.isEmpty(liveData.cateName),
            0,
            liveData.cateName ?: ""
        )
    )
}

/**
 * 将视频搜索结果转换为CommonGridItem
 */
fun convertVideoToGridItem(videoData: SearchVideoDataModel): CommonGridItem<SearchVideoDataModel> {
    return CommonGridItem(
        videoData,
        videoData.video_pic ?: "",
        Pair(false, ""),
        videoData.title ?: "",
        videoData.nickname ?: "",
        Triple(true, R.drawable.view_num_icon, formatHotNum(videoData.view_num.toString())),
        Triple(
            !TextUtils.isEmpty(videoData.cate),
            0,
            videoData.cate ?: ""
        )
    )
}

/**
 * The two mappers above in the object form the list holders call them by.
 */
object SearchItemMapper {
    fun convertLiveToGridItem(liveData: SearchLiveDataModel) = com.evmeto.vehicle.search.result.convertLiveToGridItem(liveData)

    fun convertVideoToGridItem(videoData: SearchVideoDataModel) = com.evmeto.vehicle.search.result.convertVideoToGridItem(videoData)
}
