/*
 * Holds the "dynamic_cnt" count as a string and a nullable list of VideoBean items read from
 * "list".
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FollowVidewDataBean : Serializable {
    @SerializedName("dynamic_cnt")
    var dynamic_cnt: String? = null
    @SerializedName("list")
    var list: List<VideoBean>? = null

}
