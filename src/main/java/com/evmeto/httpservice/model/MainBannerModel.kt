/*
 * Wraps a banner response whose data groups a live slide list, a banner slide list and an ad. The
 * model counts as empty only when the banner slide list under data is missing or empty.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MainBannerModel : BaseModel(), Serializable {
    @SerializedName("msg")
    var msg: String? = null
    @SerializedName("data")
    var data: DataBean? = null
    override fun isNull(): Boolean {
        return data?.slide.isNullOrEmpty()
    }
    override fun toString(): String {
        return "MainBannerModel{" +
                "msg='" + msg + '\''.toString() +
                ", data=" + data +
                '}'.toString()
    }

    class DataBean : Serializable {
        @SerializedName("live")
        var live: LiveBean? = null
        @SerializedName("slide")
        var slide: List<BannerBean>? = null
        @SerializedName("ad")
        var ad: AdBean? = null
        /**
         * These nested slides under live are SlideBean items and play no part in isNull.
         */
        class LiveBean : Serializable {
            @SerializedName("slide")
            var slide: List<SlideBean>? = null
        }
    }
}
