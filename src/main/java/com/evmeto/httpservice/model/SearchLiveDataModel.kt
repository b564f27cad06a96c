/*
 * Plain mutable holder for one live-room search result; numeric fields default to 0 and text
 * fields default to null.
 */
package com.evmeto.httpservice.model

class SearchLiveDataModel {
    var room_name: String? = null
    var room_id = 0
    var nickname: String? = null
    var popularity = 0
    var follow = 0
    var hn = 0
    var isLive = 0
    var roomSrc: String? = null
    var cateName: String? = null
    var icon: String? = null
    var noRed: String? = null

    //是否是竖屏
    var isVertical = 0
    /**
     * Typed as Any, so this field, desc and noRedDesc keep whatever value is assigned without a
     * declared type.
     */
    var nrNickname: Any? = null
    var tagId = 0
    var ownerUid = 0
    var desc: Any? = null
    var noRedDesc: Any? = null
    var vipId = 0
    /**
     * Prints every field, but starts with room_id instead of following declaration order.
     */
    override fun toString(): String {
        return "SearchLiveDataModel(room_id=$room_id, nickname=$nickname, room_name=$room_name, popularity=$popularity, follow=$follow, hn=$hn, isLive=$isLive, roomSrc=$roomSrc, cateName=$cateName, icon=$icon, noRed=$noRed, isVertical=$isVertical, nrNickname=$nrNickname, tagId=$tagId, ownerUid=$ownerUid, desc=$desc, noRedDesc=$noRedDesc, vipId=$vipId)"
    }


}
