/*
 * Response model whose "data" key holds one ClosedRoomRecoBean, which stays null when absent.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

class LastLiveRecoModel : BaseModel() {
    /**
     * 回放数据
     */
    @SerializedName("data")
    var data: ClosedRoomRecoBean? = null
}
