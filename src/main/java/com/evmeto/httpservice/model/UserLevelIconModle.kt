/*
 * Wraps a response whose data key holds one LevelIconBean. Unlike the list models, it does not
 * override isNull.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserLevelIconModle: BaseModel(), Serializable {
    @SerializedName("data")
    var data: LevelIconBean? = null
}
