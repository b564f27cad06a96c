/*
 * Holds one watched live room as stored in the JSON history, with JSON field names fixed by
 * JSONField; equality and hash depend only on roomId.
 */
package com.evmeto.vehicle.usercenter.history

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class LiveHistoryItem : Serializable {
    @JSONField(name = "roomId")
    var roomId: String? = null
    @JSONField(name = "nickname")
    var nickname: String? = null
    @JSONField(name = "roomName")
    var roomName: String? = null
    @JSONField(name = "avatar")
    var avatar: String? = null
    @JSONField(name = "watchTimestamp")
    var watchTimestamp: Long? = null

    override fun equals(other: Any?): Boolean {
        return (other as? LiveHistoryItem)?.roomId == this.roomId
    }

    override fun hashCode(): Int {
        // A null roomId hashes like the string "0".
        return (roomId ?: "0").hashCode()
    }
}
