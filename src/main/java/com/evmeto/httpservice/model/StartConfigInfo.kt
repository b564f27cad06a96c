/*
 * Gathers startup configuration sections. Each section is bound to a JSON key that contains
 * slashes, and Gson matches each key literally as one property name.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

open class StartConfigInfo : Serializable {
    @SerializedName("common/mobile/barrage")
    var barrageServerInfos: List<BarrageServerInfo>? = null

    @SerializedName("common/barrage/server")
    var appaServerInfos: List<AppaServerInfo>? = null

    @SerializedName("common/mobile/tv_down")
    var douyuXLBean: DouyuXLBean? = null

    /**
     * Declared as ArrayList rather than List, so Gson builds a mutable ArrayList for this field.
     */
    @SerializedName("common/mobile/cate")
    var cate1List: ArrayList<LiveCate1Bean>? = null
}
