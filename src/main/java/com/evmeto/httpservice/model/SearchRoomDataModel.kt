/*
 * Plain mutable holder for one room search result; its fields match the live-result model except
 * noRed, which is typed Any instead of String.
 */
package com.evmeto.httpservice.model

class SearchRoomDataModel {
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
    /**
     * Typed Any, so noRed can hold a non-string value here, while the live model's noRed accepts
     * only strings.
     */
    var noRed: Any? = null

    //是否是竖屏
    var isVertical = 0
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
        return "SearchRoomDataModel(room_id=$room_id, nickname=$nickname, room_name=$room_name, popularity=$popularity, follow=$follow, hn=$hn, isLive=$isLive, roomSrc=$roomSrc, cateName=$cateName, icon=$icon, noRed=$noRed, isVertical=$isVertical, nrNickname=$nrNickname, tagId=$tagId, ownerUid=$ownerUid, desc=$desc, noRedDesc=$noRedDesc, vipId=$vipId)"
    }


}
