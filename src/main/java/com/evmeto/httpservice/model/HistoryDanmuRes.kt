package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 历史弹幕
 */
class HistoryDanmuRes : Serializable {
    /**
     * 存储热度的数组
     */
    @SerializedName("barrage_density")
    var barrageDensity: List<Int>? = null
    /**
     * 存储分段弹幕的数组
     */
    var result : List<HistoryDanmuBean>? = null
}
