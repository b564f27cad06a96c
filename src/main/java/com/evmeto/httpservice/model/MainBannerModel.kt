package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

class MainBannerModel : BaseModel(), Serializable {
    @c_2("msg")
    var msg: String? = null
    @c_2("data")
    var data: DataBean? = null
    /**
     * Only the top-level slide list decides emptiness. live.slide and ad are ignored, so a
     * response holding only those still counts as null.
     */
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
        @c_2("live")
        var live: LiveBean? = null
        @c_2("slide")
        var slide: List<BannerBean>? = null
        @c_2("ad")
        var ad: AdBean? = null
        class LiveBean : Serializable {
            @c_2("slide")
            var slide: List<SlideBean>? = null
        }
    }
}
