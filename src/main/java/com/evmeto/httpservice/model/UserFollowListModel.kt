/*
 * Wraps a follow-list response whose data array holds UserFollowBean entries.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserFollowListModel : BaseModel(), Serializable {


    @SerializedName("data")
    var data: List<UserFollowBean>? = null

    /**
     * True when data is null or holds no entries.
     */
    override fun isNull(): Boolean
        = data == null || data!!.isEmpty()
}
