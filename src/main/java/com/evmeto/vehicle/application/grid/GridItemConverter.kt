/*
 * Maps video, live and room beans onto the CommonGridItem shape that the shared grid adapter
 * draws. Each bean is kept as sourceData for click handling, and missing strings become empty
 * strings. The two Pair and Triple arguments carry show flags that decide which badges appear.
 * None of these converters shows the avatar.
 */
package com.evmeto.vehicle.application.grid

import com.evmeto.httpservice.model.LiveBean
import com.evmeto.httpservice.model.RoomBean
import com.evmeto.httpservice.model.VideoBean
import com.evmeto.lib.utils.ParseUtils
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.util.formatDuration
import com.evmeto.vehicle.application.util.formatHotNum
import com.evmeto.xl.hd.R

/**
 * The duration string is parsed as a float and truncated by toLong before it is formatted, so
 * "12.7" becomes 12.
 */
fun VideoBean.convert2CommonGridItem() = CommonGridItem(this,
        videoCover ?: "",
        Pair(false, ""),
        videoTitle ?: "",
        nickname ?: "",
        Triple(true, R.drawable.view_num_icon, formatHotNum(viewNum)),
        Triple(true, 0, ParseUtils.parseFloat(videoDuration).toLong().formatDuration())
)

/**
 * A show_status of "1" gives a live tile with its hot count and category. "2" gives a replay tile:
 * the hot label is hidden and the rewatch icon shows with "回放". Any other status returns null, so
 * callers must handle null.
 */
fun LiveBean.convert2CommonGridItem() = when (show_status) {
    "1" -> CommonGridItem(this,
            room_src ?: "",
            Pair(false, avatar ?: ""),
            room_name ?: "",
            nickname ?: "",
            Triple(true, R.drawable.icon_live_hot, formatHotNum(hn)),
            Triple(true, 0, cate2_name ?: "")
    )
    "2" -> CommonGridItem(this,
            room_src ?: "",
            Pair(false, avatar ?: ""),
            room_name ?: "",
            nickname ?: "",
            Triple(false, R.drawable.icon_live_hot, formatHotNum(hn)),
            Triple(true, R.drawable.icon_rewatch, "回放")
    )
    else -> null
}

/**
 * isShowHot only toggles label1, which holds the category name. The hot count in label0 is always
 * shown.
 */
fun RoomBean.convert2CommonGridItem(isShowHot: Boolean) = CommonGridItem(this,
        roomSrc ?: "",
        Pair(false, ""),
        roomName ?: "",
        nickname ?: "",
        Triple(true, R.drawable.icon_live_hot, formatHotNum(hn)),
        Triple(isShowHot, 0, cate2Name ?: "")
)

/**
 * The converters above in the object form the screens call them by.
 */
object GridItemConverter {
    fun convertLiveItem(bean: LiveBean) = bean.convert2CommonGridItem()

    fun convertVideoItem(bean: VideoBean) = bean.convert2CommonGridItem()

    fun convertRoomItem(bean: RoomBean, isShowHot: Boolean) = bean.convert2CommonGridItem(isShowHot)
}
