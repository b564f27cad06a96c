/*
 * Wraps a response whose "data" object holds a "list" of LiveBean entries; either level stays null
 * when the JSON lacks it.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AllLiveModel : BaseModel(), Serializable {

    @SerializedName("data")
    var data: AllLiveData? = null

    inner class AllLiveData : Serializable {

        @SerializedName("list")
        var list: List<LiveBean>? = null
    }
}
