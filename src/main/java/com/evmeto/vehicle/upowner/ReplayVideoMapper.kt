/*
 * Turns one live replay record into a grid cell. A missing cover, title or author becomes an empty
 * string, the view count is always shown in formatted form, and the category label is shown only
 * when it is present.
 */
package com.evmeto.vehicle.upowner

import android.text.TextUtils
import com.evmeto.httpservice.model.AuthorShowListBean
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.util.formatHotNum
import com.evmeto.xl.hd.R

/**
 * 将直播回看数据转换为网格列表项
 */
object ReplayVideoMapper {

    fun toAdapterItem(item: AuthorShowListBean.ReplayVideoBean) =
        buildAdapterItem(item)

    private fun buildAdapterItem(item: AuthorShowListBean.ReplayVideoBean) =
        CommonGridItem(
            item,
            item.video_pic ?: "",
            Pair(false, ""),
            item.title ?: "",
            item.author ?: "",
            Triple(true, R.drawable.view_num_icon, formatHotNum(item.view_num)),
            Triple(!TextUtils.isEmpty(item.cate2name), 0, item.cate2name ?: "")
        )
}
