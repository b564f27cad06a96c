package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName as c_2

import java.io.Serializable

/**
 *  Description:活动信息Model
 */
class VideoActivity : Serializable {
    @c_2(value = "id")
    var id: String? = null
    @c_2(value = "activity_id")
    var activityId: String? = null
    @c_2(value = "activity_name")
    var activityName: String? = null
    @c_2(value = "activity_descs")
    var activityDescs: String? = null
    @c_2(value = "activity_url")
    var activityUrl: String? = null
    @c_2(value = "activity_jump_url")
    var activityJumpUrl: String? = null
    /**
     * begintime and endtime stay raw strings; nothing here parses or checks them, so format
     * handling falls to callers.
     */
    @c_2(value = "begintime")
    var begintime: String? = null
    @c_2(value = "endtime")
    var endtime: String? = null
}
