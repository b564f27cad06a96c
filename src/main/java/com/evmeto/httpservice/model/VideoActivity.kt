/*
 * Holds one activity entry read from JSON through Gson, with every field a nullable String mapped
 * by its SerializedName key, and it is Serializable so that it can be passed whole between
 * components.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *  Description:活动信息Model
 */
class VideoActivity : Serializable {
    @SerializedName(value = "id")
    var id: String? = null
    @SerializedName(value = "activity_id")
    var activityId: String? = null
    @SerializedName(value = "activity_name")
    var activityName: String? = null
    @SerializedName(value = "activity_descs")
    var activityDescs: String? = null
    @SerializedName(value = "activity_url")
    var activityUrl: String? = null
    @SerializedName(value = "activity_jump_url")
    var activityJumpUrl: String? = null
    /**
     * Begin and end times are kept as raw strings with no parsing here, so any comparison or
     * formatting falls to the caller.
     */
    @SerializedName(value = "begintime")
    var begintime: String? = null
    @SerializedName(value = "endtime")
    var endtime: String? = null
}
