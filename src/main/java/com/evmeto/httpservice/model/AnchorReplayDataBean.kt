/*
 * Holds a page of anchor replays: Gson maps "count" as a string and "list" into authorReplayList,
 * and either may be null.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AnchorReplayDataBean : Serializable {
    @SerializedName(value = "count")
    var count: String? = null

    @SerializedName(value = "list")
    var authorReplayList: List<AnchorReplayBean>? = null
}
