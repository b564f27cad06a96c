/*
 * Wraps a BaseModel response whose data is a plain string, left as "" when the key is absent.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoCollect : BaseModel(), Serializable{
    @SerializedName(value = "data")
    var data:String = ""
}
