/*
 * Holds an "open" flag and a "down_url" download address, both kept as nullable strings read by
 * Gson.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DouyuXLBean : Serializable {
    /**
     * 是否需要下载
     */
    @SerializedName("open")
    var open: String? = null
    /**
     * 下载地址
     */
    @SerializedName("down_url")
    var down_url: String? = null
}
